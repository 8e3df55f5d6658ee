package com.ebay.fount.fountclient.http;

import com.ebay.fount.fountclient.config.FountClientConfig;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds the request factory for calls to the config service, attaching both identity headers to
 * every request. Timeouts and retries come from FountClientConfig.
 */
public class FountClientHttpHelper {

	private static final Logger LOGGER = LoggerFactory.getLogger(FountClientHttpHelper.class);

	private static final String HEADER_DELIVERABLE_IDENTITY_NAME = "x-ebay-deliverable-identity";

	private static final String HEADER_CLIENT_IDENTIFIER_NAME = "x-ebay-fount-client-identifier";

	private final IIdentityGenerator trustfabricIdentityGenerator;

	private final IIdentityGenerator esamsIdentityGenerator;

	/**
	 * Each instance owns its transport, unlike the shared one in EsamsClientHttpHelper, so restart
	 * here touches only this instance.
	 */
	private HttpTransport httpTransport = null;

	private HttpRequestFactory requestFactory = null;

	private int connectTimeout;

	private int readTimeout;

	public FountClientHttpHelper(IIdentityGenerator trustfabricIdentityGenerator, IIdentityGenerator esamsIdentityGenerator) {
		this.trustfabricIdentityGenerator = trustfabricIdentityGenerator;
		this.esamsIdentityGenerator = esamsIdentityGenerator;
		setRequestFactory();
	}

	public HttpRequestFactory getRequestFactory() {
		return requestFactory;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Shuts down the transport and builds a new factory with the current configuration.
	 */
	public void restart() throws IOException {
		// Requests made earlier from the old factory stay tied to the old, shut-down transport.
		httpTransport.shutdown();
		setRequestFactory();
	}

	/**
	 * The trust fabric token, with its bearer prefix, or null when there is no trust fabric
	 * identity.
	 */
	public String createTokenForTess() {
		return trustfabricIdentityGenerator.genIdentity();
	}

	private void setRequestFactory() {
		final FountClientConfig config = FountClientConfig.getInstance();
		// Timeouts are copied from config only here, so config changes apply after restart. The
		// initializer reads these fields, while retries stay as captured.
		connectTimeout = config.getFountRestConnectTimeout();
		readTimeout = config.getFountRestReadTimeout();
		final int numberOfRetries = config.getFountRestNumberOfRetries();

		// A fresh transport is built on every call, which lets restart shut down the previous one.
		httpTransport = new NetHttpTransport.Builder()
			.setSslSocketFactory(SSLSocketFactoryHelper.getSSLSocketFactory()).build();
		requestFactory = httpTransport.createRequestFactory(new HttpRequestInitializer() {
			public void initialize(HttpRequest request) {
				request.setConnectTimeout(connectTimeout);
				request.setReadTimeout(readTimeout);
				request.setNumberOfRetries(numberOfRetries);
				// The identities are generated per request, so generators returning tokens can
				// refresh them; a null identity leaves its header out.
				HttpHeaders headers = new HttpHeaders();
				// The esams identity goes under the deliverable header, and the trust fabric
				// identity under the client identifier header.
				headers.set(HEADER_DELIVERABLE_IDENTITY_NAME, esamsIdentityGenerator.genIdentity());
				headers.set(HEADER_CLIENT_IDENTIFIER_NAME, trustfabricIdentityGenerator.genIdentity());
				request.setHeaders(headers);
			}
		});

		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Initializing Fount Request Factory connect {} read {}", connectTimeout, readTimeout);
		}
	}
}
