/*
 * Management interface for the JMX attributes of EsamsClientConfig; each setter in that class
 * stores the value and then broadcasts an attribute-change notification carrying the old and new
 * values.
 */
package com.ebay.fount.fountclient.config;

public interface EsamsClientConfigMXBean {

	/**
	 * With no matching getter, JMX exposes this and the next setter as write-only attributes.
	 */
	void setFailureCount(final boolean failureCount);

	void setFountResetEsamsState(final boolean fountResetEsamsState);
	
	String getEsamsUriQA();
	
	void setEsamsUriQA(final String qaURI);
	
	String getEsamsUriSANDBOX();
	
	void setEsamsUriSANDBOX(final String sandboxURI);
   
    String getEsamsUriPROD();
	
	void setEsamsUriPROD(final String prodURI);

	int getEsamsRestConnectTimeout();

	void setEsamsRestConnectTimeout(final int esamsRestConnectTimeout);

	int getEsamsRestReadTimeout();

	void setEsamsRestReadTimeout(final int esamsRestReadTimeout);

	int getEsamsRestMaxRetryCount();

	void setEsamsRestMaxRetryCount(final int esamsRestMaxRetryCount);

	int getEsamsRestNumberOfRetries();

	void setEsamsRestNumberOfRetries(final int esamsRestNumberOfRetries);

	/**
	 * JMX names attributes by method name, so this getter and the setter below form two attributes
	 * backed by one field.
	 */
	int getFountRestErrorCountThreshold();

	void setErrorCountThreshold(final int failureThreshold);
}
