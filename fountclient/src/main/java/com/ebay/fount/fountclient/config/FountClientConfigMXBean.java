/*
 * Declares the settings that JMX exposes for FountClientConfig: each getter forms a readable
 * attribute and each setter a writable one, named by the text after get, is or set.
 */
package com.ebay.fount.fountclient.config;

/**
 * An interface exposing the configuration
 *
 */

public interface FountClientConfigMXBean {

	int getFountRestMaxRetryCount();

	int getFountRestNumberOfRetries();

	String getFountEndpointFeature();

	String getFountEndpointLnp();

	String getFountEndpointPreProduction();

	String getFountEndpointProduction();

	String getFountEndpointSandbox();

	String getFountEndpointStaging();

	String getFountEndpointXstage();

	boolean getFountResetEsamsState();

	/**
	 * Linked to setFailureCount only through the shared field; JMX treats FountRestFailureCount as
	 * read-only and FailureCount as write-only.
	 */
	boolean getFountRestFailureCount();

	int getFountRestConnectTimeout();

	/**
	 * Likewise, FountRestErrorCountThreshold is read-only, and ErrorCountThreshold, from
	 * setErrorCountThreshold, is write-only.
	 */
	int getFountRestErrorCountThreshold();

	int getFountRestReadTimeout();

	/**
	 * This getter and setFountRestReqLoggingEnabled also form two separate attributes.
	 */
	boolean isFountRestReqCalLoggingEnabled();

	void setFountEndpointFeature(String fountEndpointFeature);

	void setFountEndpointLnp(String fountEndpointLnp);

	void setFountEndpointPreProduction(String fountEndpointPreProduction);

	void setFountEndpointProduction(String fountEndpointProduction);

	void setFountEndpointSandbox(String fountEndpointSandbox);

	void setFountEndpointStaging(String fountEndpointStaging);

	void setFountEndpointXstage(String fountEndpointXstage);

	void setFountRestConnectTimeout(int connTimeout);

	void setFountRestReadTimeout(int readTimeout);

	void setFountRestMaxRetryCount(int maxRetryCount);

	void setFountRestNumberOfRetries(int numberOfRetries);

	void setErrorCountThreshold(int failureThreshold);

	void setFailureCount(boolean failureCount);

	void setFountRestReqLoggingEnabled(boolean fountRestReqLoggingEnabled);

	void setFountResetEsamsState(boolean fountResetEsamsState);

}
