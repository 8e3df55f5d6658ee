/*
 * Fetches a secret key for a channel and version over HTTP and parses the XML reply into a
 * SecretKeyHolder. Clients come from EsamsClientBuilder, and the constructor builds one
 * EsamsClientHttpHelper whose request factory serves every call. getSecretKey validates input and
 * opens an outer transaction; internalGetSecretKey opens an inner one, checks the identity, builds
 * the URL from the environment's endpoint, and getContent executes the request, handing non-200
 * replies to handleErrorResponse. Failures reach the caller as FountClientException, and each
 * transaction ends with the exception or status "0".
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.commons.translog.TransactionLoggerProvider;
import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.config.EsamsClientConfig;
import com.ebay.fount.fountclient.http.EsamsClientHttpHelper;
import com.ebay.fount.fountclient.http.IIdentityGenerator;
import com.ebay.fount.fountclient.util.FileUtils;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FOUNT ESAMS client providing access to secret key data. <br/>
 * <br/>
 * This class wraps the functionality to communicate with ESAMS server through a
 * HTTP interface.
 * 
 */
public final class FountEsamsClient {

	static final String FOUNT_ESAMS_ERROR = "FountEsamsError";
	static final String FOUNT_ESAMS_CAL_MSG = "MSG";
	/**
	 * Versions below this value are rejected by getSecretKey, so -1 is the lowest accepted
	 * version.
	 */
	private static final int DSC_CURRENT_VERSION_IND = -1;

	private static final Logger LOGGER = LoggerFactory.getLogger(FountEsamsClient.class);

	private static final String URL_SECRET_KEY_PATH = "getSecretKey";

	private String dbEnv = "prod";
	private String poolType = "dev";
	private String appName = null;
	private String keyPath = null;
	private TransactionLogger txnLogger = null;
	private boolean isEndpointReachable = false;

	private EsamsClientHttpHelper connection = null;
	private final IIdentityGenerator esamsIdentityGenerator;

	private static final String TRANSACTION_TYPE = "fount-esamsclient";
	private static final String KEY = "key";

	/**
	 * The client keeps its own copies of the builder's values, so later builder calls do not
	 * affect it; the same identity generator goes to the HTTP helper and to the null check in
	 * internalGetSecretKey.
	 */
	private FountEsamsClient(EsamsClientBuilder builder) {
		dbEnv = builder.dbEnv;
		poolType = builder.poolType;
		appName = builder.appName;
		keyPath = builder.keyPath;
		isEndpointReachable = builder.isEndpointReachable;
		txnLogger = builder.txnLogger;
		esamsIdentityGenerator = builder.getEsamsIdentityGenerator();
		connection = new EsamsClientHttpHelper(dbEnv, appName, poolType, keyPath, null, builder.getEsamsIdentityGenerator());
		if(isEndpointReachable){
		}
	}

	private boolean isDevEnv() {
		return dbEnv.equalsIgnoreCase("dev");
	}

	private boolean isProdEnv() {
		return dbEnv.equalsIgnoreCase("prod") || dbEnv.equalsIgnoreCase("preprod");
	}
	
	private boolean isSandboxEnv() {
		return dbEnv.equalsIgnoreCase("sandbox");
	}


	/**
	 * Reset the client to re-trieve client configuration.
	 * 
	 * @throws IOException
	 *             if unable to retrieve client configuration
	 */
	public void restart() throws IOException {
		connection.restart();
	}

	/**
	 * Get secret Key for given channel and version.<br/>
	 * <br/>
	 * Get the encrypted secret key by feeding the channel name/version to the
	 * Secret Store.
	 * 
	 * @param strChannel
	 *            - channel name
	 * @param nVersion
	 *            - version
	 * @return secret key
	 */
	public SecretKeyHolder getSecretKey(String strChannel, int nVersion) {
		SecretKeyHolder secretKeyHolder = null;

		/* <Transaction> */
		TransactionLogger.TransactionCtx ctx = txnLogger.startTransaction(TRANSACTION_TYPE, "getSecretKey",
				TransactionLogger.Nvp.pair(KEY, strChannel));
		FountClientException rte = null;
		Exception ex = null;
		try {
			// Rejects a null channel or a version below -1 before any HTTP call; the log line is
			// skipped in dev, but the exception is raised in every environment.
			if (nVersion < DSC_CURRENT_VERSION_IND || strChannel == null) {
				if(!isDevEnv()) {
					LOGGER.error(FOUNT_ESAMS_ERROR + " Invalid ESAMS Version or Channel for Secret Key, skipping ESAMS service call.");
				}
				 rte =  new FountClientException(FOUNT_ESAMS_ERROR +
				 " Invalid ESAMS Version or Channel for Secret Key, skipping ESAMS service call.");
				// The catch below also catches this exception and wraps it again, so the caller
				// sees a FountClientException whose cause is this one.
				throw rte;
			}

			secretKeyHolder = internalGetSecretKey(strChannel, nVersion);
		} catch (Exception e) {
			// Recording the exception lets the finally block end the transaction with it before
			// the wrapped exception propagates; on success the status is "0".
			ex = e;
			throw new FountClientException(e); 
		} finally {
			if (ex != null) {
				txnLogger.endTransaction(ctx, ex);
			} else if(rte != null) {
				txnLogger.endTransaction(ctx, rte);
			} else {
				txnLogger.endTransaction(ctx, "0");
			}
		}

		return secretKeyHolder;
	}

	private String getEndPoint() {
		String strEndPoint = null;
		// "prod" or "preprod" selects the PROD URI, "sandbox" the SANDBOX URI, and any other
		// value, including "dev", the QA URI, all compared ignoring case.
		if (isProdEnv()) {
			strEndPoint = EsamsClientConfig.getInstance().getEsamsUriPROD();
		} else if(isSandboxEnv()) {
			strEndPoint = EsamsClientConfig.getInstance().getEsamsUriSANDBOX();
		} else {
			strEndPoint = EsamsClientConfig.getInstance().getEsamsUriQA();
		}
		return strEndPoint;
	}

	private URL getSecretKeyURL(String channel, int nVersion) throws MalformedURLException {
		URL url = null;
		String strEndPoint = getEndPoint();

		if (strEndPoint != null) {
			StringBuilder bldr = new StringBuilder();

			// The endpoint is joined with no separator, so it must end with "/"; for endpoint E,
			// channel c and version 2 this gives EgetSecretKey?channelName=c&channelVersion=2. A
			// null endpoint yields a null URL.
			bldr.append(strEndPoint).append(URL_SECRET_KEY_PATH);
			bldr.append("?channelName=").append(channel);
			bldr.append("&channelVersion=").append(nVersion);

			url = new URL(bldr.toString());
		}
		return url;
	}

	private void handleErrorResponse(HttpResponse response) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.warn("EsamsRestClient.handleErrorResponse - Response from ESAMS is : {}", response.getStatusCode());
		}
		ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		String responseError = null;
		try{
		lock.writeLock().lock();
		// The whole error body is read into memory and decoded with the platform default charset
		// for the exception message; a failure while reading it is thrown as its own
		// FountClientException instead.
		response.download(ostream);
		responseError = ostream.toString();
		lock.writeLock().unlock();
		}catch(Exception e){
			LOGGER.error("handleErrorResponse :  {}",e.getMessage());
			throw new FountClientException("handleErrorResponse :  {}",e);
		}finally{
			try {
				ostream.close();
			} catch(IOException e){
				LOGGER.error("Failed to close stream",e);
			}
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.warn(FOUNT_ESAMS_ERROR + " ERROR from ESAMS is : {}", responseError);
		}
		// This method never returns normally, so every non-200 reply in getContent ends in an
		// exception.
		String strMsg = FOUNT_ESAMS_ERROR + " Response from ESAMS service with Status Code : "
				+ response.getStatusCode() + " and the error is : " + responseError;
		LOGGER.error(strMsg);
		throw new FountClientException(strMsg);
	}

	private InputStream getContent(HttpRequest request) throws IOException {
		InputStream in = null;

		if (request != null) {
			HttpResponse resp = request.execute();

			// Only status 200 counts as success; the returned stream is the unread body, consumed
			// by FileUtils.readStream in internalGetSecretKey.
			if (resp.getStatusCode() == 200) {
				in = resp.getContent();
			} else {
				LOGGER.error("ESAMS  Error status: {}  {} ", resp.getStatusCode(), resp.getStatusMessage());
				handleErrorResponse(resp);
			}
		} else {
			LOGGER.info("getContent - Request is null");
			throw new FountClientException("getContent - Request is null");
		}
		return in;
	}

	private SecretKeyHolder internalGetSecretKey(String strChannel, int nVersion) {
		String esamsResponse = null;
		InputStream ins = null;
		SecretKeyHolder key = null;
		// This nested transaction covers the network call, so one getSecretKey produces two
		// transaction records for the channel.
		TransactionLogger.TransactionCtx ctx = txnLogger.startTransaction(TRANSACTION_TYPE, "internalGetSecretKey",
				TransactionLogger.Nvp.pair(KEY, strChannel));
		FountClientException ex = null;
		try {
			// genIdentity is called here only as a null check; a null identity stops the call
			// before any request is built.
			if (esamsIdentityGenerator.genIdentity() == null) {
				LOGGER.warn(FOUNT_ESAMS_ERROR + " Identity file header value is null, skipping ESAMS service call.");
				ex = new FountClientException("Identity file header value is null, skipping ESAMS service call.");
				throw ex;
			}
			
			LOGGER.debug("internalGetSecretKey - Before https get call to ESAMS service {} {}", strChannel, nVersion);
			HttpRequest request = connection.getRequestFactory().buildGetRequest(
					new GenericUrl(getSecretKeyURL(strChannel, nVersion)));
			
			if (LOGGER.isDebugEnabled()) {
				LOGGER.warn("internalGetSecretKey - Request URL to ESAMS is : {}", request.getUrl().toString());
				// only header names, the values carry the identity
				LOGGER.warn("internalGetSecretKey - Request Header to ESAMS is : {}", request.getHeaders().keySet().toString());

			}

			ins = getContent(request);
			esamsResponse = FileUtils.readStream(ins);

			// the response holds the secret key, so only its size is logged
			if (LOGGER.isDebugEnabled())
				LOGGER.warn("internalGetSecretKey- Response length from ESAMS is : {}",
						esamsResponse == null ? 0 : esamsResponse.length());

			key = parseEsamsResponse(esamsResponse);
		} catch (Exception e) {
			LOGGER.error(FOUNT_ESAMS_ERROR + " Error during EsamsRestClient.getSecretKey call", e);
			ex = new FountClientException("Unable to obtain Secret-Key from ESAMS service request: " + e.getMessage(), e);
			throw ex;
		} finally {
			if (ex != null) {
				txnLogger.endTransaction(ctx, ex);
			} else {
				txnLogger.endTransaction(ctx, "0");
			}
		}

		return key;
	}

	private SecretKeyHolder parseEsamsResponse(String esamsResponse) {
		SecretKeyHolder key = null;

		// A null body gives a null key, which getSecretKey returns as is.
		if (esamsResponse != null) {
			try {
				key = SecretKeyHolder.fromXmlString(esamsResponse);
			} catch (Exception e) {
				LOGGER.error(FOUNT_ESAMS_ERROR + " Error parsing ESAMS response", e);
				throw new FountClientException(e);
			}
		}
		return key;
	}

	/**
	 * Only the identity generator is required, through the constructor; unset values default to
	 * dbEnv "prod", empty strings, isEndpointReachable false and the default provider's
	 * transaction logger.
	 */
	public static class EsamsClientBuilder {
		private String dbEnv = "prod";
		private String appName = "";
		private String poolType = "";
		private String keyPath = "";
		private boolean isEndpointReachable = false;
		private final IIdentityGenerator esamsIdentityGenerator;
		private TransactionLogger txnLogger = TransactionLoggerProvider.DEFAULT_TRANSACTION_LOGGER_PROVIDER
				.getTransactionLogger();

		public EsamsClientBuilder(IIdentityGenerator esamsIdentityGenerator) {
		    this.esamsIdentityGenerator = esamsIdentityGenerator;
		}
		
		public EsamsClientBuilder dbEnv(String val) {
			dbEnv = val;
			return this;
		}

		public EsamsClientBuilder appName(String val) {
			appName = val;
			return this;
		}
		
		public EsamsClientBuilder poolType(String val) {
			poolType = val;
			return this;
		}
		public EsamsClientBuilder keyPath(String val) {
			keyPath = val;
			return this;
		}
		
		public EsamsClientBuilder isEndpointReachable(boolean val) {
			isEndpointReachable = val;
			return this;
		}

		public EsamsClientBuilder transactionLogger(TransactionLogger val) {
			txnLogger = val;
			return this;
		}

		/**
		 * Each call creates a new client and a new HTTP helper from the builder's current values.
		 */
		public FountEsamsClient build() {
			return new FountEsamsClient(this);
		}

        
        public IIdentityGenerator getEsamsIdentityGenerator() {
            return this.esamsIdentityGenerator;
        }
		
	}
}
