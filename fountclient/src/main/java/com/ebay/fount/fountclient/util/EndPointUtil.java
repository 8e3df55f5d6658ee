/*
 * Turns an environment name into an HTTPS base URL by reading the matching host from the
 * FountClientConfig singleton. Names are matched ignoring case, and any name that matches no case
 * falls back to the production host.
 */
package com.ebay.fount.fountclient.util;

import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.config.FountClientConfig;

public final class EndPointUtil {

    private static final String HTTPS = "https://";
    private static final String DEV = "dev";
    private static final String FEATURE = "feature";
    private static final String LNP = "lpsan";
    private static final String PREPOD = "preprod";
    private static final String PROD = "prod";
    private static final String STAGING = "staging";
    private static final String SANDBOX = "sandbox";
    private static final String XSTAGE = "xstage";

    private EndPointUtil() {
        // do nothing
    }

    public static String getEndPoint(final String dbEnv) {
        // This check sits outside the try, so a null or blank name reaches the caller as
        // IllegalArgumentException and is not wrapped in FountClientException.
        if (dbEnv == null || dbEnv.trim().isEmpty()) {
            throw new IllegalArgumentException("dbEnv value is not set : " + dbEnv);
        }
        try {
            FountClientConfig config = FountClientConfig.getInstance();
            if (dbEnv.equalsIgnoreCase(FEATURE) || dbEnv.equalsIgnoreCase(DEV)) {
                return HTTPS + config.getFountEndpointFeature();
            } else if (dbEnv.equalsIgnoreCase(LNP)) {
                return HTTPS + config.getFountEndpointLnp();
            } else if (dbEnv.equalsIgnoreCase(PREPOD)) {
                return HTTPS + config.getFountEndpointPreProduction();
            } else if (dbEnv.equalsIgnoreCase(PROD)) {
                return HTTPS + config.getFountEndpointProduction();
            } else if (dbEnv.equalsIgnoreCase(STAGING)) {
                return HTTPS + config.getFountEndpointStaging();
            } else if (dbEnv.equalsIgnoreCase(SANDBOX)) {
                return HTTPS + config.getFountEndpointSandbox();
            } else if (dbEnv.equalsIgnoreCase(XSTAGE)) {
                return HTTPS + config.getFountEndpointXstage();
            } else {
                return HTTPS + config.getFountEndpointProduction();
            }
        } catch (Exception e) {
            throw new FountClientException(" Could not figure out endpoint based on dbenv[" + dbEnv + "]", e);

        }
    }
}
