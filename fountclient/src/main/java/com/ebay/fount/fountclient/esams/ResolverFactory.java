package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.FountClientException;

/**
 * Holds one process-wide Resolver, starting as a DefaultResolver. A replacement is seen by every
 * later getInstance caller.
 */
public class ResolverFactory {

    private static volatile Resolver resolver = new DefaultResolver();

    private ResolverFactory() {
    }

    /**
     * Get the instance of Resolver. This is volatile to ensure
     * concurrent threads see up to date versions
     *
     * @return the current resolver
     */
    public static Resolver getInstance() {
        return resolver;
    }

    /**
     * Set the resolver.
     *
     * @param lresolver the resolver to use
     */
    public static void setResolver(Resolver lresolver) {
        // Refusing null keeps getInstance from ever returning null.
        if (lresolver == null) {
            throw new FountClientException(" You cannot set null resolver");
        }
        resolver = lresolver;
    }

}
