/*
 * Fetches datasource configuration from a remote HTTP service at /config/version/current/dsc and
 * keeps a per-logical-name cache of the results. The constructor checks the identity generators
 * and builds the HTTP helper and the esams client. It then prefetches every tracked name and
 * registers two JMX config beans, with this instance as their listener. getDatasourceConfig serves
 * names from cachedData, or tracks a new name and refetches the whole tracked list.
 * getDatasourceInformation returns a fresh, uncached response. handleNotification reacts to config
 * changes by rebuilding the endpoint and the HTTP client, or by restarting the esams client.
 */
package com.ebay.fount.fountclient;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.fount.beans.DsImportEntry;
import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.fountclient.config.EsamsClientConfig;
import com.ebay.fount.fountclient.config.FountClientConfig;
import com.ebay.fount.fountclient.esams.FountEsamsClient;
import com.ebay.fount.fountclient.http.FountClientHttpHelper;
import com.ebay.fount.fountclient.http.IIdentityGenerator;
import com.ebay.fount.fountclient.response.FountResponse;
import com.ebay.fount.fountclient.response.FountResponseUtil;
import com.ebay.fount.fountclient.util.EndPointUtil;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpResponseException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.AttributeChangeNotification;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.codehaus.jackson.map.ObjectMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts both as the client and as a JMX listener, so config-bean attribute changes reach the same
 * instance that issues requests.
 */
public class FountClientImpl implements FountClient, NotificationListener {

	// constants
	private static final Logger LOGGER = LoggerFactory.getLogger(FountClientImpl.class);

	// fount service details - assigned by constructor from FountClientBuilder
	// required
	protected final String dbEnv;
	/**
	 * Not final because buildUrl fills it in lazily and handleNotification recomputes it from
	 * dbEnv.
	 */
	protected String endPoint;
	protected final String deploymentSlot;
	protected final String dnsRegion;
	protected final String pool;
	protected final String poolType;
	protected final String appName;
	protected final String hwType;
	protected final String host;

	/**
	 * Passed to FountClientHelper with each password and with the esams client whenever a password
	 * is processed.
	 */
	protected final DecryptionDirective decryptionDirective;
	protected final TransactionLogger txnLogger;
	// optional
	protected List<String> trackedLogicalDsNames; // all the ds names requested
													// by the client all the
													// time
	protected final boolean configOnly;
	/**
	 * When true, the constructor requires a trust-fabric identity generator, and buildUrl adds
	 * plaintextPasswords=true to the query.
	 */
	protected final boolean plaintextPasswords;

	/**
	 * When true, getDatasourceConfig rejects any name not given to the builder instead of fetching
	 * it.
	 */
	protected boolean immutable;

	/**
	 * Overwritten from the response headers on every 200 reply in getEntity, together with lmd.
	 */
	protected String eTag = null;
	protected String lmd = null;

	/**
	 * Keyed by logical name; only unpackAndUpdateCache writes to it, and a name the service did
	 * not return gets no entry.
	 */
	protected Map<String, FountDatasourceConfig> cachedData = new ConcurrentHashMap<String, FountDatasourceConfig>();

	/**
	 * May start null from the builder; the constructor then falls back to the shared singleton
	 * before registering it as an MBean.
	 */
	protected FountClientConfig fountClientConfig;
	protected EsamsClientConfig esamsClientConfig;

	protected String identityFileDirLocation = null;

	private FountEsamsClient esamsClient;

	protected FountClientHttpHelper httpClientHelper;

	/**
	 * Both header values are only written to the debug log in getEntity.
	 */
	static final String RESPONSE_ID_HEADER_NAME = "X-EBAY-FOUNT-VERIFIED-AS";
	static final String RESPONSE_HEADER_DEBUG_NAME = "X-EBAY-FOUNT-DIAGNOSTIC";

	protected FountClientImpl(FountClientBuilder builder) {
		LOGGER.warn("creating FountClientImpl");

		dbEnv = builder.dbEnv;
		// An explicit builder endpoint wins; otherwise it is derived from dbEnv.
		if (builder.endPoint != null) {
			endPoint = builder.endPoint;
		} else {
			endPoint = EndPointUtil.getEndPoint(dbEnv);
		}
		deploymentSlot = builder.deploymentSlot;
		dnsRegion = builder.dnsRegion;
		pool = builder.pool;
		poolType = builder.poolType;
		appName = builder.appName;
		hwType = builder.hwType;
		host = builder.host;
		decryptionDirective = builder.decryptionDirective;
		txnLogger = builder.txnLogger;

		// immutableFlag - once true it will not change
		immutable = builder.immutable;

		fountClientConfig = builder.fountClientConfig;
		esamsClientConfig = builder.esamsClientConfig;
		identityFileDirLocation = builder.identityFileDirLocation;

		// immutable and datasources - once FountClient is constructed datasource
		// names cannot change. clients
		// can only add names if immutable==false
		trackedLogicalDsNames = new CopyOnWriteArrayList<String>(builder.logicalDsNames);
		configOnly = builder.configOnly;
		plaintextPasswords = builder.plaintextPasswords;
		// Throws only when both generators are null and configOnly is false. For example,
		// configOnly=true with no generators passes this check.
		if (IIdentityGenerator.NullIdentityGenerator.isNullIdentityGenerator(builder.getEsamsIdentityGenerator())
		 && (IIdentityGenerator.NullIdentityGenerator.isNullIdentityGenerator(builder.getTrustfabricIdentityGenerator()) && !configOnly)) {
			// we need an identity generator to get password info
			throw new IllegalArgumentException("both esams and trust fabric identity generators are null and configOnly="
				+ configOnly + "; a valid identity is needed to get full datasource information.  Set configOnly=true to get just the configuration information");
		}
		// Plaintext passwords need the trust-fabric generator specifically; an esams generator
		// alone does not satisfy this check.
		if (IIdentityGenerator.NullIdentityGenerator.isNullIdentityGenerator(builder.getTrustfabricIdentityGenerator())
		 && plaintextPasswords) {
			// we need an identity generator to get password info
			throw new IllegalArgumentException("a valid trust fabric identity is needed to get plaintext passwords");
		}
		httpClientHelper = new FountClientHttpHelper(builder.getTrustfabricIdentityGenerator(), builder.getEsamsIdentityGenerator());
		// The esams client is built with the "getSecretKey" key path and endpoint reachability
		// false; password processing uses it later.
		esamsClient = new FountEsamsClient.EsamsClientBuilder(builder.getEsamsIdentityGenerator())
			.dbEnv(dbEnv)
			.keyPath("getSecretKey")
			.appName(appName)
			.isEndpointReachable(false)
		.build();
		// Prefetch runs inside the constructor, so a failed fetch throws FountClientException and
		// no client is returned.
		if (!trackedLogicalDsNames.isEmpty()) {
			// initialize internal cache with all provided logical datasources
			getAndUpdateDatasources(trackedLogicalDsNames);
		}
		if (fountClientConfig == null) { // if no override use default config
			fountClientConfig = FountClientConfig.getInstance();
		}
		if (esamsClientConfig == null) {
			esamsClientConfig = EsamsClientConfig.getInstance();
		}
		// Registration failures are logged, not rethrown, so the client still works without live
		// config updates.
		try {
			registerMBeans();
		} catch (Exception e) {
			LOGGER.error("got an exception registering mbeans", e);
		}

	}

	/**
	 * If the caller asked for a ds name that wasn't requested previously we make a call
	 * to the svc so we can return the datasource info. Synchronized, so a caller never sees a
	 * name tracked before another caller's fetch of it has stored its entry.
	 */
	@Override
	public synchronized FountDatasourceConfig getDatasourceConfig(String logicalDatasourceName) {
		// Rejects null, empty and whitespace-only names such as "  ".
		if (logicalDatasourceName == null || logicalDatasourceName.trim().length() == 0) {
			throw new IllegalArgumentException("Invalid datasource name : " + logicalDatasourceName);
		}
		LOGGER.info("getDatasourceConfig() - datasource name : " + logicalDatasourceName);
		// A tracked name returns whatever the cache holds, which is null if the service returned
		// no entry for it.
		if (trackedLogicalDsNames.contains(logicalDatasourceName)) {
			LOGGER.info("FountClientImpl.getDatasourceConfig() - returning datasource config from cached data");
			return cachedData.get(logicalDatasourceName);
		}
		// we weren't asked for this previously; if immutable constraint is set
		if (immutable) {
			// Under immutable, only the builder's list of names can be queried.
			throw new IllegalStateException("FountClient was constructed with immutable[" + immutable + "]datasources specified in the builder were [" + trackedLogicalDsNames.toString() + "].You cannot ask for datasource[" + logicalDatasourceName
					+ "] outside the specified list");
		}

		// The name is added first so the following fetch includes it.
		trackedLogicalDsNames.add(logicalDatasourceName);
		// Refetches every tracked name, not only the new one, so all cached entries are refreshed
		// in one request.
		getAndUpdateDatasources(trackedLogicalDsNames);
		return cachedData.get(logicalDatasourceName);
	}

	/**
	 * GET /config/version/current/dsc with the dbenv, deplslot, dnsregion, pool,
	 * hwtype, host and logicalhostnames query parameters.
	 */
	@Override
	public FountResponse getDatasourceInformation(String... logicalDatasourceNames) {
		// Rejects a null array or zero arguments.
		if (logicalDatasourceNames == null || logicalDatasourceNames.length == 0) {
			throw new IllegalArgumentException("Invalid datasource names : " + logicalDatasourceNames);
		}
		if (LOGGER.isWarnEnabled()) {LOGGER.warn("getDatasourceInformation(List) : {}", (Object[]) logicalDatasourceNames);}
		for (String name : logicalDatasourceNames)
			KnownDatasources.knownDsName(name);
		FountClientException ex = null;
		FountResponse fountResponse = null;
		// Every exit from the try ends this transaction in the finally block, either with the
		// wrapped exception or with "0".
		TransactionLogger.TransactionCtx ctx = txnLogger.startTransaction(transactionType, "getDatasourceInformation", TransactionLogger.Nvp.pair(FountClientImpl.KEY, logicalDatasourceNames));
		try {
			GenericUrl url = buildUrl(Arrays.asList(logicalDatasourceNames), false);
			HttpRequest request = httpClientHelper.getRequestFactory().buildGetRequest(url);

			DscResponse dscResponse = getEntity(request, DscResponse.class);
			// The result goes straight to the caller; cachedData is not touched.
			fountResponse = transformDscResponseToFountResponse(logicalDatasourceNames, dscResponse);
		}
		catch (Exception e) {
			// Any exception, including one that is already a FountClientException, is wrapped
			// again before being rethrown.
			ex = new FountClientException(e);
			throw ex;
		} finally {
			if (ex != null) {
				txnLogger.endTransaction(ctx, ex);
			} else {
				txnLogger.endTransaction(ctx, "0");
			}
		}
		return fountResponse;
	}

	/**
	 * Static and not final, so one value is shared by every instance for transaction logging.
	 */
	protected static String transactionType = "FountClient";
	protected final static String KEY = "key";
	protected final static String UTF8 = "UTF-8";

	/**
	 * Computed once when the class loads; getPath yields "/config/version/current/dsc".
	 */
	private static final String PATH = getPath();

	private static final String ENTITYLOG = "getEntity().StatusCode: {} message:{}";
	private static final String CODE = "Code:";
	private static final String FOUNT = "FOUNT";
	private static final String ESAMS = "ESAMS";

	private static String getPath() {
		StringBuilder builder = new StringBuilder("/");
		builder.append("config");
		builder.append("/");
		builder.append("version");
		builder.append("/");
		builder.append("current");
		builder.append("/");
		builder.append("dsc");
		return builder.toString();
	}

	protected GenericUrl buildUrl(List<String> logicalDsNames, boolean disableLog) throws UnsupportedEncodingException {
		// Lazily derives the endpoint when none was set.
		if (endPoint == null)
			endPoint = EndPointUtil.getEndPoint(dbEnv);
		GenericUrl url = new GenericUrl(endPoint + PATH);
		url.set("dbenv", dbEnv);
		url.set("deplslot", deploymentSlot);
		url.set("dnsregion", dnsRegion);
		url.set("pool", pool);
		// The flag is added only when true, so the query never carries configOnly=false;
		// plaintextPasswords below follows the same rule.
		if (configOnly) {
			url.set("configOnly", (configOnly ? "true" : "false"));
		}
		if (plaintextPasswords) {
			url.set("plaintextPasswords", (plaintextPasswords ? "true" : "false"));
		}
		// hwtype is the only field skipped when null; the other parameters are set
		// unconditionally.
		if (hwType != null) {
			// optional
			url.set("hwtype", hwType);
		}
		url.set("host", host);
		// The Google HTTP client expands a collection into one parameter per element. For example,
		// ["a","b"] becomes logicalhostnames=a&logicalhostnames=b.
		url.set("logicalhostnames", logicalDsNames);
		// Both callers in this class pass false, so the full URL is logged at warn level.
		if (!disableLog) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("buildUrl {}", url.build());
		}
		return url;
	}

	protected DscResponse getAndUpdateDatasources(List<String> logicalDsNames) {
		// Rejects a null or empty list before any request is made.
		if (logicalDsNames == null || logicalDsNames.isEmpty()) {
			throw new IllegalArgumentException("Invalid datasource names : " + logicalDsNames);
		}
		if (LOGGER.isWarnEnabled()) {LOGGER.warn("getAndUpdateDatasources(List) - " + logicalDsNames);}
		for (String name : logicalDsNames)
			KnownDatasources.knownDsName(name);
		FountClientException ex = null;
		DscResponse response = null;
		TransactionLogger.TransactionCtx ctx = txnLogger.startTransaction(transactionType, "getAndUpdateDatasources", TransactionLogger.Nvp.pair(FountClientImpl.KEY, logicalDsNames));
		try {
			GenericUrl url = buildUrl(logicalDsNames, false);
			HttpRequest request = httpClientHelper.getRequestFactory().buildGetRequest(url);

			response = getEntity(request, DscResponse.class);
			if (LOGGER.isDebugEnabled())
				LOGGER.warn("getAndUpdateDatasources(List) succesful response from svc ");

			// The cache changes only after getEntity returns a parsed response; an exception
			// leaves the earlier entries in place.
			unpackAndUpdateCache(logicalDsNames, response);
		}
		catch (Exception e) {
			ex = new FountClientException(e);
			throw ex;
		} finally {
			if (ex != null) {
				txnLogger.endTransaction(ctx, ex);
			} else {
				txnLogger.endTransaction(ctx, "0");
			}
		}
		return response;
	}

	/**
	 * Create a new DscResponse so Json only includes what we want it to include.
	 *
	 * @param response
	 * @return
	 */
	protected DscResponse getDecryptedResponse(DscResponse response) {
		// Copies only these five fields into a new object, so JSON built from it carries just
		// them, with dsimports passwords decrypted.
		DscResponse filteredResponse = new DscResponse();
		filteredResponse.dscinfo = response.dscinfo;
		filteredResponse.dsimports = FountClientHelper.decryptpwd(decryptionDirective, response.dsimports, esamsClient);
		filteredResponse.hostmappings = response.hostmappings;
		filteredResponse.links = response.links;
		filteredResponse.tnsnames = response.tnsnames;
		return filteredResponse;
	}

	/**
	 * Find the dsImportEntry entry in the response that is associated with the requested logical
	 * datasource name. Process the password of each entry found and save it in the cache.
	 *
	 * @param logicalDsNames
	 * @param response
	 */
	protected void unpackAndUpdateCache(List<String> logicalDsNames, DscResponse response) {
		if (LOGGER.isWarnEnabled())
			LOGGER.warn("FountClientImpl.unpackAndUpdateCache() dsc version info  {}", response.dscinfo.toString());

		// Reads dscinfo without a null check, so the response is expected to carry version info.
		DsImportEntry entry = null;
		for (String name : logicalDsNames) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("unpackAndUpdateCache() finding datasource config for " + name + " in the response");

			// Resolves the name through the host mappings first, falling back to the logical name
			// as the key.
			entry = getDsImportEnty(name, response);

			// A name with no matching import is skipped, and any cached value from an earlier
			// fetch stays.
			if (entry != null) {
				if (LOGGER.isWarnEnabled())
					LOGGER.warn("unpackAndUpdateCache() found datasource config for " + name + " in the response");

				FountDatasourceConfig config = FountResponseUtil.newFountDatasourceConfig(entry);
				// Only a non-null password is replaced by the placeholder under configOnly. A null
				// password falls to the else branch and is passed to processPassword.
				if (configOnly && config.getPassword() != null) {
					config.setPassword("<redacted>"); // user asked for this ds with configOnly==TRUE so we will
														// put
														// something in the response
				} else {
					config.setPassword(FountClientHelper.processPassword(decryptionDirective, config.getPassword(), esamsClient));
				}
				// Stored under the logical name even when the entry was found under its physical
				// name.
				cachedData.put(name, config);
			}
		}
	}

	private FountResponse transformDscResponseToFountResponse(String[] logicalDatasourceNames, DscResponse dscResponse) {
		// The FountResponse is built from the whole DSC response, and the loop below only rewrites
		// passwords in it.
		FountResponse fountResponse = FountResponseUtil.newFountResponse(dscResponse);
		FountDatasourceConfig config = null;
		for (String name : logicalDatasourceNames) {
			// Unlike unpackAndUpdateCache, this path applies no configOnly redaction; every found
			// password is processed.
			config = getFountDatasourceConfig(name, fountResponse);
			if (config != null) {
				if (LOGGER.isWarnEnabled())
					LOGGER.warn("FountClientImpl.transformDscResponseToFountResponse() found datasource config for " + name + " in the response");

				// Changes the config object in place, so the returned FountResponse carries the
				// processed password.
				config.setPassword(FountClientHelper.processPassword(decryptionDirective, config.getPassword(), esamsClient));
			}
		}
		return fountResponse;
	}

	private DsImportEntry getDsImportEnty(String logicalName, DscResponse response) {
		DsImportEntry entry = null;
		String physicalName = null;

		// With hostmappings {"P1":["appdb"]} and name "appdb", the lookup key becomes "P1"; with
		// no mapping it stays "appdb".
		physicalName = physicalForLogical(logicalName, response.hostmappings);
		if (physicalName == null) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("getDsImportEnty() host mappings is empty or does not contain entry for {} ",
						logicalName);
			entry = response.dsimports.get(logicalName);
		} else {
			entry = response.dsimports.get(physicalName);
		}
		return entry;
	}

	/**
	 * Returns null when the map is null or no list contains the name, which tells the caller to
	 * use the logical name directly.
	 */
	private String physicalForLogical(String logicalName, Map<String, List<String>> hostmappings) {
		if (hostmappings == null)
			return null;
		// The first physical entry whose list contains the name wins; with several matches, the
		// result depends on the map's iteration order.
		for (Map.Entry<String, List<String>> ent : hostmappings.entrySet()) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("getDsImportEnty() host mappings for physical [" + ent.getKey() + " ] is " + ent.getValue());

			// Uses exact, case-sensitive matching against each logical list.
			if (ent.getValue().contains(logicalName)) {
				return ent.getKey();
			}
		}
		return null;

	}

	private FountDatasourceConfig getFountDatasourceConfig(String logicalName, FountResponse response) {
		FountDatasourceConfig config = null;
		// Only an empty mapping falls back to the logical name as the key; calling isEmpty means
		// getHostmappings must not return null.
		if (response.getHostmappings().isEmpty()) {
			if (LOGGER.isWarnEnabled())
				LOGGER.warn("getFountDatasourceConfig() host mappings is empty ");
			config = response.getConfigs().get(logicalName);
		} else {
			// The scan does not stop at a match, so the last matching physical key in iteration
			// order wins. If the mappings are non-empty but none contains the name, the result is
			// null.
			for (String key : response.getHostmappings().keySet()) {
				List<String> logicals = response.getHostmappings().get(key);
				if (LOGGER.isWarnEnabled())
					LOGGER.warn("getFountDatasourceConfig() host mappings for physical [" + key + " ] is " + logicals);

				if (logicals.contains(logicalName)) {
					config = response.getConfigs().get(key);
				}
			}
		}
		return config;
	}

	protected <T> T getEntity(HttpRequest req, Class<T> clazz) throws IOException, InterruptedException {

		T entity = null;

		try {
			// The limit is read from the singleton on every pass, so a JMX change takes effect
			// mid-loop. If the limit is zero or less, the loop never runs and null is returned.
			for (int retryCount = 0; retryCount < FountClientConfig.getInstance().getFountRestMaxRetryCount(); retryCount++) {

				LOGGER.info("getEntity() -  executing request {} count {} ", req, retryCount);

				// A non-2xx status normally surfaces as HttpResponseException from execute and is
				// handled by the catch block below.
				HttpResponse response = req.execute();
				if (response == null) {
					throw new FountClientException("FountClientImpl.getEntity() -  response is null");
				}

				LOGGER.info(ENTITYLOG, response.getStatusCode(), response.getStatusMessage());
				LOGGER.debug("X-EBAY-FOUNT-VERIFIED-AS is " + response.getHeaders().get(RESPONSE_ID_HEADER_NAME));
				LOGGER.debug("X-EBAY-FOUNT-DIAGNOSTIC is " + response.getHeaders().get(RESPONSE_HEADER_DEBUG_NAME));
				LOGGER.debug("last modified: " + response.getHeaders().getLastModified());
				LOGGER.debug("etag: " + response.getHeaders().getETag());

				// On success, the freshness headers are recorded and the body is deserialized into
				// the requested type.
				if (response.getStatusCode() == 200) {
					lmd = response.getHeaders().getLastModified();
					eTag = response.getHeaders().getETag();

					return mapData(response.getContent(), clazz);
				} else if (response.getStatusCode() == 202) {
					// 202 means the service is still busy: the connection is released and the loop
					// waits before retrying. With a limit of 3 and three 202 replies, the third
					// pass sleeps and then throws.
					response.disconnect();
					Thread.sleep(FountClientConfig.getInstance().getFountRestMaxRetryWait());
					if (retryCount + 1 == FountClientConfig.getInstance().getFountRestMaxRetryCount()) {
						throw new FountClientException(String.valueOf(CODE + response.getStatusCode())
								+ " ;Message: Fountcsvc is still busy after " + FountClientConfig.getInstance().getFountRestMaxRetryCount()
								+ " retries;Resolution: Increate the value of FountRestMaxRetryCount.");
					}
				} else {
					// Any other status reaching this point fails at once, with no retry.
					throw new FountClientException(String.valueOf(CODE + response.getStatusCode())
							+ " ;Message: "
							+ response.getStatusMessage());
				}
			}
		} catch (HttpResponseException he) {
			// 304 becomes its own exception type so callers can tell an unchanged DSC from a
			// failure.
			if (he.getStatusCode() == 304) {
				throw new NotModifiedException(
						he.getMessage()
								+ "; Resolution : DSC is not modified and that is why service is responding back with 304. If you need data back from service, remove etag and lmd from headers. ");
			} else if (he.getStatusCode() == 412) { // 412 Precondition Failed
				throw new FountClientException(String.valueOf(CODE + he.getStatusCode())
						+ " ;Message: " + he.getStatusMessage() + " ;Resolution: Requests to validate freshness must include both properly formed If-None-Match and If-Modified-Since headers, include the correct version number in the path parameters and not include any other input parameters.  ");
			}

			// Every other HTTP error status is rethrown with its code and message.
			throw new FountClientHttpResponseException(he.getStatusCode(), he.getStatusMessage());
		}

		return entity;
	}

	/**
	 * Returns null for a null stream; otherwise a failed read or parse throws
	 * FountClientException.
	 */
	private <T> T mapData(InputStream ins, Class<T> clazz) {
		T entity = null;
		if (ins != null) {
			BufferedInputStream bis = null;

			try {
				bis = new BufferedInputStream(ins);
				// A new Jackson mapper is created on each call, so no mapper state is shared
				// between requests.
				ObjectMapper mapper = new ObjectMapper();
				entity = mapper.readValue(bis, clazz);
			} catch (Exception e) {
				LOGGER.error("mapData() - Cannot read from Stream:  {}", e.getMessage());
				throw new FountClientException("mapData Cannot read from Stream: ", e);
			} finally {
				if (bis != null) {
					try {
						// Closing the buffered wrapper also closes the response content stream
						// beneath it.
						bis.close();
					} catch (IOException e) {
						LOGGER.error("mapData() - Failed to close stream");
					}
				}
			}
		}
		return entity;
	}

	@Override
	public void handleNotification(Notification notification, Object handback) {
		AttributeChangeNotification an = (AttributeChangeNotification) notification.getSource();
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("AttributeName {} OldValue: {} NewValue {} ", an.getAttributeName(), an.getOldValue(), an.getNewValue());
			LOGGER.debug("Message:{} Source {}", notification.getMessage(), notification.getSource());
		}
		// The "Fount" check comes first, so a name containing both "Fount" and "Esams" is treated
		// as FOUNT.
		if (getAttributeType(an.getAttributeName()).equalsIgnoreCase(FOUNT)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("FountClientImpl Updating FountClient: ");
			}
			try {
				// Recomputes the endpoint from dbEnv, which replaces any endpoint given to the
				// builder.
				endPoint = EndPointUtil.getEndPoint(dbEnv);
				// Restarts the HTTP helper so it rebuilds its client, presumably with the updated
				// timeouts logged below.
				httpClientHelper.restart();
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("CLIENT CONNECTION - CONNECT: {}: {}", httpClientHelper.getConnectTimeout(), FountClientConfig.getInstance().getFountRestConnectTimeout());
					LOGGER.debug("CLIENT CONNECTION - READ: {}: {}", httpClientHelper.getReadTimeout(), FountClientConfig.getInstance().getFountRestReadTimeout());
				}
			} catch (IOException e) {
				LOGGER.error("httpClientHelper restart : {}", e.getMessage());
			}
		} else if (getAttributeType(an.getAttributeName()).equalsIgnoreCase(ESAMS)) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("FountClientImpl Updating ESAMS Client: ");
			}
			try {
				// Only the esams client is restarted; the endpoint and the HTTP helper stay as
				// they are.
				esamsClient.restart();
			} catch (IOException e) {
				LOGGER.error("FountesamsClient restart : {}", e.getMessage());
			}
		}
	}

	private String getAttributeType(String attributeName) {
		// Names containing neither marker return "", which matches neither branch, so
		// handleNotification ignores them.
		String attributeType = "";
		if (attributeName.contains("Fount")) {
			attributeType = FOUNT;
		} else if (attributeName.contains("Esams")) {
			attributeType = ESAMS;
		}
		return attributeType;
	}

	private void registerMBeans() {

		ObjectName mxbeanFount;
		ObjectName mxbeanEsams;
		try {
			// These two names must match the strings that registerConfigBean compares against, or
			// it throws.
			mxbeanFount = new ObjectName("com.ebay.fount.fountclient.config:type=FountClientConfig");
			mxbeanEsams = new ObjectName("com.ebay.fount.fountclient.config:type=EsamsClientConfig");
			// Get the Platform MBean Server
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			// Register the configuration MXBean
			registerConfigBean(mbs, mxbeanFount);
			registerConfigBean(mbs, mxbeanEsams);
		} catch (Exception e) {
			// Wrapped and rethrown, then caught and logged by the constructor.
			throw new FountClientException(e);
		}
	}

	private void registerConfigBean(MBeanServer mbs, ObjectName mxbeanName) throws InstanceAlreadyExistsException, MBeanRegistrationException, NotCompliantMBeanException,
			InstanceNotFoundException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Register ClientConfig check: {}  {} ", mxbeanName.getCanonicalName(), mbs.isRegistered(mxbeanName));
		}
		// Canonical names are compared case-insensitively to pick which config object to register.
		if (mxbeanName.getCanonicalName().equalsIgnoreCase("com.ebay.fount.fountclient.config:type=FountClientConfig")) {
			// A second client in the same JVM finds the bean already registered and reuses it, but
			// still adds its own listener.
			if (!mbs.isRegistered(mxbeanName)) {
				mbs.registerMBean(fountClientConfig, mxbeanName);
			}
		} else if (mxbeanName.getCanonicalName().equalsIgnoreCase("com.ebay.fount.fountclient.config:type=EsamsClientConfig")) {
			if (!mbs.isRegistered(mxbeanName)) {
				mbs.registerMBean(esamsClientConfig, mxbeanName);
			}
		} else {
			LOGGER.error("Invalid ConfigBean {} ", mxbeanName.getCanonicalName());

			// Reached only for an object name other than the two known config beans.
			throw new FountClientException("Invalid ConfigBean:" + mxbeanName.getCanonicalName());
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Configuration Value Change Adding Notification Listener {}", mxbeanName.getCanonicalName());
		}
		// Add notification to the listener
		mbs.addNotificationListener(mxbeanName, this, null, null);
	}
}
