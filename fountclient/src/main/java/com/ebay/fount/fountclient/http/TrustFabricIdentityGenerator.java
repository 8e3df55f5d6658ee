/*
 * Produces a bearer-prefixed token from a TfTokenClient for each identity header, with
 * createDefault setting up the client factory for an app and realm.
 */
package com.ebay.fount.fountclient.http;

import com.ebay.kernel.context.RuntimeContext;
import com.ebay.platform.security.trustfabric.client.TfTokenClient;
import com.ebay.platform.security.trustfabric.client.TfTokenClientFactory;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TrustFabricIdentityGenerator implements IIdentityGenerator {

    private final static Logger LOGGER = LoggerFactory.getLogger(TrustFabricIdentityGenerator.class);
    private final TfTokenClient trustFabricClient;

    /**
     * If no config root is set, the canonical current directory is used as one. Any failure in
     * setup, including a wrapped IOException, is logged and swallowed, and getInstance is still
     * called.
     */
    public static TrustFabricIdentityGenerator createDefault(String app, String realm) {
        try {
            if (RuntimeContext.getConfigRoot() == null) {
                try {
                    URL configRoot = new File(".").getCanonicalFile()
                            .toURL();
                    RuntimeContext.setConfigRoot(configRoot);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            TfTokenClientFactory.initialize(app, realm);
        } catch (Exception e) {
            LOGGER.error("unable to initialize trust fabric factory:  {}",
                    e.getMessage(), e);
        }

        return new TrustFabricIdentityGenerator(TfTokenClientFactory.getInstance());
    }

    public TrustFabricIdentityGenerator(TfTokenClient trustFabricClient) {
        this.trustFabricClient = trustFabricClient;
    }

    @Override
    public String genIdentity() {
        // The helper's request initializer calls this once per request, so a token is asked of the
        // client for each request.
        return trustFabricClient.getTokenWithBearerPrefix();
    }

}
