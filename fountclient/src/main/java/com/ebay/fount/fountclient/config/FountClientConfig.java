/*
 * Holds the client's tunable settings, exposed as a JMX MXBean with one shared eager instance:
 * per-environment service endpoints, REST timeouts, retry limits, an error-count threshold and
 * several boolean switches. Every field starts at a compile-time default. Every setter except
 * setDecryptionDirective first records the old value, then stores the new one, then calls
 * sendAttributeNotification, so registered listeners hear of each change in call order. That
 * helper builds an AttributeChangeNotification, keeps it as the latest event and sends it wrapped
 * in a plain Notification, drawing two numbers from a shared counter. Endpoint getters fall back
 * to their defaults when a field is null.
 */
package com.ebay.fount.fountclient.config;

import com.ebay.fount.fountclient.DecryptionDirective;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

/**
 * An implementation of FountClientConfigMXBean
 */
public class FountClientConfig extends NotificationBroadcasterSupport implements FountClientConfigMXBean {
	/**
	 * Returns the most recent event built by sendAttributeNotification, or null before any
	 * notifying setter has run; it is not declared in the MXBean interface, so JMX clients do not
	 * see it as an attribute.
	 */
	public AttributeChangeNotification getAttributeChangeNotification() {
		return attributeChangeNotification;
	}

	public static final String DEFAULT_FOUNT_CLIENT_ID = "Fount";

	final static String CONFIG_CATEGORY_GROUP = "ebay.initialization.integration";
	final static String CONFIG_CATEGORY_ID = "com.ebay.integ.dal.dsc.fount.FountConfig";
	final static String DEFAULT_FOUNT_SERVICE_NAME = "FOUNT";

	final static String PROP_FOUNT_ENDPOINT_FEATURE = "FOUNT_ENDPOINT_FEATURE";
	final static String PROP_FOUNT_ENDPOINT_L_AND_P = "FOUNT_ENDPOINT_L_AND_P";
	final static String PROP_FOUNT_ENDPOINT_PRE_PRODUCTION = "FOUNT_ENDPOINT_PRE_PRODUCTION";
	final static String PROP_FOUNT_ENDPOINT_PRODUCTION = "FOUNT_ENDPOINT_PRODUCTION";
	final static String PROP_FOUNT_ENDPOINT_SANDBOX = "FOUNT_ENDPOINT_SANDBOX";
	final static String PROP_FOUNT_ENDPOINT_STAGING = "FOUNT_ENDPOINT_STAGING";
	final static String PROP_FOUNT_ENDPOINT_XSTAGE = "FOUNT_ENDPOINT_XSTAGE";
	final static String PROP_FOUNT_RESET_ESAMS_STATE = "FOUNT_RESET_ESAMS_STATE";
	final static String PROP_FOUNT_RESET_REST_FAILURE_COUNT = "FOUNT_RESET_REST_FAILURE_COUNT";
	final static String PROP_FOUNT_REST_FAILURE_THRESHOLD = "FOUNT_REST_FAILURE_THRESHOLD";
	final static String PROP_FOUNT_REST_REQ_LOGGING_ENABLED = "FOUNT_REST_REQ_LOGGING_ENABLED";
	final static String PROP_FOUNT_REST_CONN_TO_IN_MILLS = "FOUNT_REST_CONN_TO_IN_MILLS";
	final static String PROP_FOUNT_REST_READ_TO_IN_MILLS = "FOUNT_REST_READ_TO_IN_MILLS";
	final static String PROP_DAL_DSC_FOUNT_SERVICE = "DAL_DSC_FOUNT_SERVICE";
	final static String PROP_FOUNT_BACKOFF_RETRY_BACKOFF = "FOUNT_BACKOFF_RETRY_IN_MILLIS";
	final static String PROP_FOUNT_BACKOFF_RETRY_MAX = "FOUNT_BACKOFF_RETRY_MAX";
	final static String PROP_FOUNT_BACKOFF_RETRY_MAX_WAIT = "FOUNT_BACKOFF_RETRY_MAX_WAIT_IN_MILLIS";

	/**
	 * The two base endpoint values: the first backs the production, pre-production and sandbox
	 * defaults below, the second backs the staging, L and P, feature and xstage defaults.
	 */
	final static String PROD_FOUNTCSVC_URL = "config-prod.example/svc/v1";
	final static String QA_FOUNTCSVC_URL = "config-qa.example/svc/v1";

	/**
	 * Type names passed as the attribute type of each change notification: STRING for endpoint
	 * setters, INT for numeric setters, BOOLEAN for two of the three boolean setters.
	 */
	final static String STRING = "String";
	final static String BOOLEAN = "Boolean";
	final static String INT = "int";

	/**
	 * Outside the MXBean interface and not touched by the constructor, so it stays null until
	 * setDecryptionDirective is called, and changing it sends no notification.
	 */
	private DecryptionDirective decryptionDirective;

	/**
	 * Timeout and wait defaults are in milliseconds, as their names say: connect 10000 is 10 s,
	 * read 40000 is 40 s, max retry wait 2000 is 2 s.
	 */
	private static final int DEFAULT_FOUNT_MAX_RETRY_COUNT = 3;
	private static final int DEFAULT_FOUNT_MAX_RETRY_WAIT_IN_MILLIS = 2000;
	private static final int DEFAULT_FOUNT_NUMBER_OF_RETRIES = 2000;
	private static final int DEFAULT_FOUNT_ERROR_COUNT_THRESHOLD = 5;
	private static final int DEFAULT_FOUNT_REST_CONN_TO_IN_MILLS = 10000;
	private static final int DEFAULT_FOUNT_REST_READ_TO_IN_MILLS = 40000;
	private static final boolean DEFAULT_FOUNT_REST_REQ_CAL_LOGGING_ENABLED = true;
	private static final boolean DEAFULT_FOUNT_RESET_ESAMS_STATE = false;
	private static final boolean DEFAULT_FOUNT_RESET_REST_FAILURE_COUNT = false;

	private static final String DEFAULT_FOUNT_ENDPOINT_PRODUCTION = PROD_FOUNTCSVC_URL;
	private static final String DEFAULT_FOUNT_ENDPOINT_PRE_PRODUCTION = PROD_FOUNTCSVC_URL;
	private static final String DEFAULT_FOUNT_ENDPOINT_SANDBOX = PROD_FOUNTCSVC_URL;
	public static final String DEFAULT_FOUNT_ENDPOINT_STAGING = QA_FOUNTCSVC_URL;
	private static final String DEFAULT_FOUNT_ENDPOINT_L_AND_P = QA_FOUNTCSVC_URL;
	private static final String DEFAULT_FOUNT_ENDPOINT_FEATURE = QA_FOUNTCSVC_URL;
	private static final String DEFAULT_FOUNT_ENDPOINT_XSTAGE = QA_FOUNTCSVC_URL;

	/**
	 * Live endpoint values, one per environment; the setters accept null, after which the matching
	 * getter reports the default instead.
	 */
	private String fountEndpointFeature = DEFAULT_FOUNT_ENDPOINT_FEATURE;
	private String fountEndpointLnp = DEFAULT_FOUNT_ENDPOINT_L_AND_P;
	private String fountEndpointPreProduction = DEFAULT_FOUNT_ENDPOINT_PRE_PRODUCTION;
	private String fountEndpointProduction = DEFAULT_FOUNT_ENDPOINT_PRODUCTION;
	private String fountEndpointSandbox = DEFAULT_FOUNT_ENDPOINT_SANDBOX;
	private String fountEndpointStaging = DEFAULT_FOUNT_ENDPOINT_STAGING;
	private String fountEndpointXstage = DEFAULT_FOUNT_ENDPOINT_XSTAGE;

	/**
	 * Setters store whatever int they are given, including zero or negative values, with no range
	 * check.
	 */
	private int fountRestConnectTimeout = DEFAULT_FOUNT_REST_CONN_TO_IN_MILLS;
	private int fountRestReadTimeout = DEFAULT_FOUNT_REST_READ_TO_IN_MILLS;
	private int fountRestMaxRetryCount = DEFAULT_FOUNT_MAX_RETRY_COUNT;
	private int fountRestMaxRetryWait = DEFAULT_FOUNT_MAX_RETRY_WAIT_IN_MILLIS;
	private int fountRestNumberOfRetries = DEFAULT_FOUNT_NUMBER_OF_RETRIES;
	private int errorCountThreshold = DEFAULT_FOUNT_ERROR_COUNT_THRESHOLD;
	/**
	 * Shared notification counter; each sendAttributeNotification call consumes two numbers, so
	 * after n notifying setter calls it stands at 2n.
	 */
	private int sequenceNumber = 0;

	/**
	 * A boolean flag, read through getFountRestFailureCount and written through setFailureCount,
	 * defaulting to false.
	 */
	private boolean failureCount = DEFAULT_FOUNT_RESET_REST_FAILURE_COUNT;
	private boolean fountRestReqLoggingEnabled = DEFAULT_FOUNT_REST_REQ_CAL_LOGGING_ENABLED;
	private boolean fountResetEsamsState = DEAFULT_FOUNT_RESET_ESAMS_STATE;
	/**
	 * Replaced on every notifying setter call, so getAttributeChangeNotification only ever sees
	 * the latest change.
	 */
	private AttributeChangeNotification attributeChangeNotification;

	/**
	 * Created during class initialization from the compile-time defaults above. The constructor
	 * stays public, so other instances can exist with their own values, counters and listener
	 * lists, and changes made to them are not seen through getInstance.
	 */
	private static final FountClientConfig instance = new FountClientConfig();

	public static FountClientConfig getInstance() {
		return instance;
	}

	/**
	 * Re-applies the same defaults the field initializers set. Two fields keep only their
	 * initializer values: the retry wait stays 2000 and the decryption directive stays null.
	 */
	public FountClientConfig() {
		fountRestReqLoggingEnabled = DEFAULT_FOUNT_REST_REQ_CAL_LOGGING_ENABLED;
		fountResetEsamsState = DEAFULT_FOUNT_RESET_ESAMS_STATE;
		failureCount = DEFAULT_FOUNT_RESET_REST_FAILURE_COUNT;
		fountRestMaxRetryCount = DEFAULT_FOUNT_MAX_RETRY_COUNT;
		fountRestNumberOfRetries = DEFAULT_FOUNT_NUMBER_OF_RETRIES;
		errorCountThreshold = DEFAULT_FOUNT_ERROR_COUNT_THRESHOLD;
		fountRestConnectTimeout = DEFAULT_FOUNT_REST_CONN_TO_IN_MILLS;
		fountRestReadTimeout = DEFAULT_FOUNT_REST_READ_TO_IN_MILLS;
		fountEndpointFeature = DEFAULT_FOUNT_ENDPOINT_FEATURE;
		fountEndpointLnp = DEFAULT_FOUNT_ENDPOINT_L_AND_P;
		fountEndpointPreProduction = DEFAULT_FOUNT_ENDPOINT_PRE_PRODUCTION;
		fountEndpointProduction = DEFAULT_FOUNT_ENDPOINT_PRODUCTION;
		fountEndpointSandbox = DEFAULT_FOUNT_ENDPOINT_SANDBOX;
		fountEndpointStaging = DEFAULT_FOUNT_ENDPOINT_STAGING;
		fountEndpointXstage = DEFAULT_FOUNT_ENDPOINT_XSTAGE;
	}

	/**
	 * The retry-wait accessors are not declared in the MXBean interface, so JMX clients going
	 * through that interface cannot read or change this value; the setter still notifies listeners
	 * added directly on this object.
	 */
	public int getFountRestMaxRetryWait() {
		return fountRestMaxRetryWait;
	}

	public void setFountRestMaxRetryWait(int fountRestMaxRetryWait) {
		int oldFountRestMaxRetryWait = this.fountRestMaxRetryWait;
		this.fountRestMaxRetryWait = fountRestMaxRetryWait;
		sendAttributeNotification("FountRestMaxRetryWait changed", "FountRestMaxRetryWait",
				INT, String.valueOf(oldFountRestMaxRetryWait),
				String.valueOf(this.fountRestMaxRetryWait));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestMaxRetryCount()
	 */
	@Override
	public int getFountRestMaxRetryCount() {
		// Getter and setter share the name FountRestMaxRetryCount, so JMX shows one read-write
		// attribute; the default is 3.
		return fountRestMaxRetryCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestNumberOfRetries()
	 */
	@Override
	public int getFountRestNumberOfRetries() {
		return fountRestNumberOfRetries;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointFeature()
	 */
	@Override
	public String getFountEndpointFeature() {
		// Null fallback: after setFountEndpointFeature(null) this returns the feature default
		// rather than null, and the other endpoint getters behave the same way.
		return fountEndpointFeature == null ? DEFAULT_FOUNT_ENDPOINT_FEATURE : fountEndpointFeature;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointLnp()
	 */
	@Override
	public String getFountEndpointLnp() {
		return fountEndpointLnp == null ? DEFAULT_FOUNT_ENDPOINT_L_AND_P : fountEndpointLnp;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointPreProduction()
	 */
	@Override
	public String getFountEndpointPreProduction() {
		return fountEndpointPreProduction == null ? DEFAULT_FOUNT_ENDPOINT_PRE_PRODUCTION
				: fountEndpointPreProduction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointProduction()
	 */
	@Override
	public String getFountEndpointProduction() {
		return fountEndpointProduction == null ? DEFAULT_FOUNT_ENDPOINT_PRODUCTION
				: fountEndpointProduction;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointSandbox()
	 */
	@Override
	public String getFountEndpointSandbox() {
		return fountEndpointSandbox == null ? DEFAULT_FOUNT_ENDPOINT_SANDBOX : fountEndpointSandbox;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointStaging()
	 */
	@Override
	public String getFountEndpointStaging() {
		return fountEndpointStaging == null ? DEFAULT_FOUNT_ENDPOINT_STAGING : fountEndpointStaging;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountEndpointXstage()
	 */
	@Override
	public String getFountEndpointXstage() {
		return fountEndpointXstage == null ? DEFAULT_FOUNT_ENDPOINT_XSTAGE : fountEndpointXstage;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountResetEsamsState()
	 */
	@Override
	public boolean getFountResetEsamsState() {
		return fountResetEsamsState;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestFailureCount()
	 */
	@Override
	public boolean getFountRestFailureCount() {
		// Returns the same boolean that setFailureCount writes.
		return failureCount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestConnectTimeout()
	 */
	@Override
	public int getFountRestConnectTimeout() {
		return fountRestConnectTimeout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestErrorCountThreshold()
	 */
	@Override
	public int getFountRestErrorCountThreshold() {
		// Returns the value that setErrorCountThreshold writes; the default is 5.
		return errorCountThreshold;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#getFountRestReadTimeout()
	 */
	@Override
	public int getFountRestReadTimeout() {
		return fountRestReadTimeout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#isFountRestReqCalLoggingEnabled()
	 */
	@Override
	public boolean isFountRestReqCalLoggingEnabled() {
		// Reads the same flag that setFountRestReqLoggingEnabled writes; the default is true.
		return fountRestReqLoggingEnabled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointFeature(java.lang
	 * .String)
	 */
	@Override
	public void setFountEndpointFeature(String fountEndpointFeature) {
		// The old value is the raw field, so if it was null the notification reports null even
		// though the getter would have returned the default.
		String oldFountEndpointFeature = this.fountEndpointFeature;
		this.fountEndpointFeature = fountEndpointFeature;
		sendAttributeNotification("fountEndpointFeature changed", "FountEndpointFeature", STRING,
				oldFountEndpointFeature, this.fountEndpointFeature);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointLnp(java.lang.
	 * String)
	 */
	@Override
	public void setFountEndpointLnp(String fountEndpointLnp) {
		String oldFountEndpointLnp = this.fountEndpointLnp;
		this.fountEndpointLnp = fountEndpointLnp;
		sendAttributeNotification("FountEndpointLnp changed", "FountEndpointLnp", STRING,
				oldFountEndpointLnp, this.fountEndpointLnp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointPreProduction(
	 * java.lang.String)
	 */
	@Override
	public void setFountEndpointPreProduction(String fountEndpointPreProduction) {
		String oldFountEndpointPreProduction = this.fountEndpointPreProduction;
		this.fountEndpointPreProduction = fountEndpointPreProduction;
		sendAttributeNotification("FountEndpointPreProduction changed",
				"FountEndpointPreProduction", STRING, oldFountEndpointPreProduction,
				this.fountEndpointPreProduction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointProduction(java
	 * .lang.String)
	 */
	@Override
	public void setFountEndpointProduction(String fountEndpointProduction) {
		String oldFountEndpointProduction = this.fountEndpointProduction;
		this.fountEndpointProduction = fountEndpointProduction;
		sendAttributeNotification("FountEndpointProduction changed", "FountEndpointProduction",
				STRING, oldFountEndpointProduction, this.fountEndpointProduction);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointSandbox(java.
	 * lang.String)
	 */
	@Override
	public void setFountEndpointSandbox(String fountEndpointSandbox) {
		String oldFountEndpointSandbox = this.fountEndpointSandbox;
		this.fountEndpointSandbox = fountEndpointSandbox;
		sendAttributeNotification("FountEndpointSandbox changed", "FountEndpointSandbox", STRING,
				oldFountEndpointSandbox, this.fountEndpointSandbox);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointStaging(java.
	 * lang.String)
	 */
	@Override
	public void setFountEndpointStaging(String fountEndpointStaging) {
		String oldFountEndpointStaging = this.fountEndpointStaging;
		this.fountEndpointStaging = fountEndpointStaging;
		sendAttributeNotification("FountEndpointStaging changed", "FountEndpointStaging", STRING,
				oldFountEndpointStaging, this.fountEndpointStaging);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountEndpointXstage(java.lang
	 * .String)
	 */
	@Override
	public void setFountEndpointXstage(String fountEndpointXstage) {
		String oldFountEndpointXstage = this.fountEndpointXstage;
		this.fountEndpointXstage = fountEndpointXstage;
		sendAttributeNotification("FountEndpointXstage changed", "FountEndpointXstage", STRING,
				oldFountEndpointXstage, this.fountEndpointXstage);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountRestConnectTimeout
	 * (int)
	 */
	@Override
	public void setFountRestConnectTimeout(int connTimeout) {
		int oldConnectTimeout = fountRestConnectTimeout;
		fountRestConnectTimeout = connTimeout;
		// Numbers travel as strings. A change from 10000 to 5000 arrives with old value "10000",
		// new value "5000" and type "int".
		sendAttributeNotification("FountRestConnectTimeout changed", "FountRestConnectTimeout",
				INT, String.valueOf(oldConnectTimeout),
				String.valueOf(fountRestConnectTimeout));
	}

	/**
	 * Builds the change event with the next sequence number and the current time, and stores it.
	 * It then sends a plain Notification whose type is the class's simple name, whose source is
	 * that event and whose sequence number is the next one. On a fresh instance the first call
	 * gives the event number 0 and the sent Notification number 1, leaving the counter at 2.
	 */
	private void sendAttributeNotification(String message, String attributeName, String type,
			String oldValue, String newValue) {
		attributeChangeNotification = new AttributeChangeNotification(this, sequenceNumber++,
				System.currentTimeMillis(), message, attributeName, type, oldValue, newValue);

		// Listeners receive this wrapper, so they must call getSource() and cast the result to
		// AttributeChangeNotification to read the attribute name and the old and new values.
		Notification n = new Notification(FountClientConfig.class.getSimpleName(),
				attributeChangeNotification, sequenceNumber++);
		// Delivery goes through NotificationBroadcasterSupport to listeners added on this object;
		// with no listeners registered, nothing is delivered.
		sendNotification(n);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountRestReadTimeout(int)
	 */
	@Override
	public void setFountRestReadTimeout(int readTimeout) {
		int oldTimeoutValue = fountRestReadTimeout;
		fountRestReadTimeout = readTimeout;
		sendAttributeNotification("FountRestReadTimeout changed", "FountRestReadTimeout", INT,
				String.valueOf(oldTimeoutValue), String.valueOf(fountRestReadTimeout));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountRestMaxRetryCount(int
	 * )
	 */
	@Override
	public void setFountRestMaxRetryCount(int maxRetryCount) {
		int oldFountRestMaxRetryCount = fountRestMaxRetryCount;
		// Stored as given with no bounds check; the default is 3.
		fountRestMaxRetryCount = maxRetryCount;
		sendAttributeNotification("FountRestMaxRetryCount changed", "FountRestMaxRetryCount", INT,
				String.valueOf(oldFountRestMaxRetryCount),
				String.valueOf(fountRestMaxRetryCount));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountRestNumberOfRetries(
	 * int)
	 */
	@Override
	public void setFountRestNumberOfRetries(int numberOfRetries) {
		int oldFountRestNumberOfRetries = fountRestNumberOfRetries;
		// The default for this value is 2000, set by both the field initializer and the
		// constructor.
		fountRestNumberOfRetries = numberOfRetries;
		sendAttributeNotification("FountRestNumberOfRetries changed", "FountRestNumberOfRetries",
				INT, String.valueOf(oldFountRestNumberOfRetries),
				String.valueOf(fountRestNumberOfRetries));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setErrorCountThreshold(int)
	 */
	@Override
	public void setErrorCountThreshold(int failureThreshold) {
		// The parameter is named failureThreshold, but it sets errorCountThreshold, which
		// getFountRestErrorCountThreshold returns.
		int oldErrorCountThreshold = errorCountThreshold;
		errorCountThreshold = failureThreshold;
		sendAttributeNotification("ErrorCountThreshold changed", "ErrorCountThreshold", INT,
				String.valueOf(oldErrorCountThreshold), String.valueOf(errorCountThreshold));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFailureCount(boolean)
	 */
	@Override
	public void setFailureCount(boolean failureCount) {
		boolean oldFailureCount = this.failureCount;
		this.failureCount = failureCount;
		// Boolean flags are sent as "true" or "false" with type "Boolean".
		sendAttributeNotification("FailureCount changed", "FailureCount", BOOLEAN,
				String.valueOf(oldFailureCount), String.valueOf(this.failureCount));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountRestReqLoggingEnabled
	 * (boolean)
	 */
	@Override
	public void setFountRestReqLoggingEnabled(boolean fountRestReqLoggingEnabled) {
		boolean oldFountRestReqLoggingEnabled = this.fountRestReqLoggingEnabled;
		this.fountRestReqLoggingEnabled = fountRestReqLoggingEnabled;
		sendAttributeNotification("FountRestReqLoggingEnabled changed",
				"FountRestReqLoggingEnabled", BOOLEAN,
				String.valueOf(oldFountRestReqLoggingEnabled),
				String.valueOf(this.fountRestReqLoggingEnabled));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ebay.fount.fountclient.config.FountClientConfigMXBean#setFountResetEsamsState(boolean
	 * )
	 */
	@Override
	public void setFountResetEsamsState(boolean fountResetEsamsState) {
		boolean oldFountResetEsamsState = this.fountResetEsamsState;
		this.fountResetEsamsState = fountResetEsamsState;
		// This setter passes the literal "boolean" as the type, so listeners see lower-case
		// "boolean" here but "Boolean" from setFailureCount and setFountRestReqLoggingEnabled.
		sendAttributeNotification("FountResetEsamsState changed", "FountResetEsamsState", "boolean",
				String.valueOf(oldFountResetEsamsState),
				String.valueOf(this.fountResetEsamsState));
	}

	public DecryptionDirective getDecryptionDirective() {
		return decryptionDirective;
	}

	/**
	 * Assigns the reference directly, with no null check and no change notification, unlike the
	 * MXBean setters.
	 */
	public void setDecryptionDirective(DecryptionDirective decryptionDirective) {
		this.decryptionDirective = decryptionDirective;
	}
}
