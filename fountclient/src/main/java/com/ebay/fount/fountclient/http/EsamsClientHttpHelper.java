/*
 * Builds a Google HTTP Client request factory for calls to the Esams service, where each request
 * gets connect and read timeouts and a retry count from EsamsClientConfig, plus identity,
 * operation and service headers. All instances share one static transport, built at class load
 * over the socket factory from SSLSocketFactoryHelper. The constructor stores the caller's
 * settings and then builds the factory. restart clears the certificate, shuts the shared transport
 * down and builds a new factory on that same transport.
 */
package com.ebay.fount.fountclient.http;

import com.ebay.fount.fountclient.config.EsamsClientConfig;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.IOException;
import java.net.Proxy;

import javax.net.ssl.SSLSocketFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EsamsClientHttpHelper {
	
	
	private static final Logger LOGGER = LoggerFactory.getLogger(EsamsClientHttpHelper.class);
	
    public static final String FOUNT_ESAMSCLIENT_EVENT = "Fount.EsamsClient";
    
    private static final String HEADER_IDENTITY_NAME = "X-EBAY-DELIVERABLE-IDENTITY";
	
	private static final String HEADER_SERVICE_NAME = "X-EBAY-SOA-SERVICE-NAME";
	
	private static final String HEADER_OPERATION_NAME = "X-EBAY-SOA-OPERATION-NAME";
	
	private static final String HEADER_ACCEPT_ENCODING_NAME = "accept-encoding";

	private static final String HEADER_SERVICE_VALUE = "EsamsService";
	
	static Proxy proxy = null;
	
	static SSLSocketFactory sslSocketFactory = SSLSocketFactoryHelper.getSSLSocketFactory();
	
	private final IIdentityGenerator esamsIdentityGenerator;
	
	/**
	 * Static fields initialize in textual order, so proxy and sslSocketFactory must stay declared
	 * above this one to be read here. The transport exists once per class load, and restart on any
	 * instance shuts it down for all of them.
	 */
	private static final HttpTransport HTTP_TRANSPORT =
		    new NetHttpTransport.Builder()
			.setProxy(proxy)
			.setSslSocketFactory(sslSocketFactory).build();
	
	private HttpRequestFactory requestFactory = null;
	
	protected int maxRetryCount;
	protected int errorCountThreshold;
	
	
	
	public HttpRequestFactory getRequestFactory() {
		return requestFactory;
	}
	
	protected String dbEnv;
	protected String appName;
	protected String poolType;
	protected String keyPath;
	
	/**
	 * Only dbEnv changes; the request factory is not rebuilt.
	 */
	public void setEndPoint(String newEndPoint) {
		this.dbEnv = newEndPoint;
		
	}

	private String certificate = null;
	
	public void setCertificate(String certificate) {
		this.certificate = certificate;
	}
	public String getCertificate(){
		return certificate;
	}
	public void restart() throws IOException {
		
		certificate = null;
		HTTP_TRANSPORT.shutdown();
		setRequestFactory();
		
		
	}
	
	
	
	
	/**
	 * The generator is called for every request, so it can't be null; NullIdentityGenerator gives
	 * a null identity value instead.
	 */
	public EsamsClientHttpHelper(String dbEnv, String appName, String poolType, String keyPath, String certificate, IIdentityGenerator esamsIdentityGenerator) {
		this.dbEnv = dbEnv;
		this.appName = appName;
		this.poolType = poolType;
		this.keyPath = keyPath;
		this.certificate = certificate;
		this.esamsIdentityGenerator = esamsIdentityGenerator;
        setRequestFactory();
	}

	private void setRequestFactory() {
	
		// Both limits are re-read from configuration each time the factory is built, that is, in
		// the constructor and in restart.
		errorCountThreshold = EsamsClientConfig.getInstance().getFountRestErrorCountThreshold();
		maxRetryCount = EsamsClientConfig.getInstance().getEsamsRestMaxRetryCount();
		
		
		
		requestFactory = HTTP_TRANSPORT.createRequestFactory(new HttpRequestInitializer() {
	    public void initialize(HttpRequest request) {
	    	// These run as each request is created, so configuration changes reach later requests
	    	// without a rebuild.
	    	request.setConnectTimeout(EsamsClientConfig.getInstance().getEsamsRestConnectTimeout());
	    	request.setReadTimeout(EsamsClientConfig.getInstance().getEsamsRestReadTimeout());
	    	request.setNumberOfRetries(EsamsClientConfig.getInstance().getEsamsRestNumberOfRetries());
	    	// The identity is generated per request, so a generator returning tokens can refresh
	    	// them; the null generator yields a null header. Each request gets its own headers.
	    	HttpHeaders header = new HttpHeaders();
	    	header.set(HEADER_IDENTITY_NAME, esamsIdentityGenerator.genIdentity());
	    	// keyPath is sent as the operation name.
	    	header.set(HEADER_OPERATION_NAME, keyPath);
	    	header.set(HEADER_SERVICE_NAME, HEADER_SERVICE_VALUE);
	    	// Setting the value to null leaves the header out.
	    	header.set(HEADER_ACCEPT_ENCODING_NAME,null);
	    	request.setHeaders(header);
	        }
	    });
	  

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Initializing Esams Request Factory");
        }

	}
	
	
	
	

}
