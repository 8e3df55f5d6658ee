/*
 * Defines the source of the identity header value, with a singleton NullIdentityGenerator whose
 * genIdentity returns null.
 */
package com.ebay.fount.fountclient.http;

public interface IIdentityGenerator {

    String genIdentity();

    public static class NullIdentityGenerator implements IIdentityGenerator {
        private final static NullIdentityGenerator NULL_IDENTITY_GENERATOR = new NullIdentityGenerator();

        public static NullIdentityGenerator getInstance() {
            return NULL_IDENTITY_GENERATOR;
        }

        /**
         * NullIdentityGenerator keeps Object's identity equals, so this is true only for the
         * singleton and false for null.
         */
        public static boolean isNullIdentityGenerator(IIdentityGenerator idGen) {
            return NULL_IDENTITY_GENERATOR.equals(idGen);
        }

        private NullIdentityGenerator() {
        }

        @Override
        public String genIdentity() {
            return null;
        }

    }

}
