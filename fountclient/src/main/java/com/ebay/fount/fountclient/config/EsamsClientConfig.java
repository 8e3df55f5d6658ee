package com.ebay.fount.fountclient.config;

import com.ebay.fount.fountclient.DecryptionDirective;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;

/**
 * JMX configuration bean whose setters store a value and then broadcast an
 * AttributeChangeNotification carrying the old and new values as strings, so listeners react only
 * after the field already holds the new value.
 */
public class EsamsClientConfig extends NotificationBroadcasterSupport implements EsamsClientConfigMXBean {

	public final static String DEFAULT_ESAMS_CLIENT_ID = "Esams";

	static final String CONFIG_CATEGORY_GROUP = "ebay.initialization.integration";
	static final String CONFIG_CATEGORY_ID = "com.ebay.integ.dal.dsc.fount.EsamsConfig";

	static final String DEFAULT_ESAMS_SERVICE_NAME = "ESAMS";

	static final String PROP_FOUNT_RESET_ESAMS_STATE = "FOUNT_RESET_ESAMS_STATE";
	static final String PROP_FOUNT_RESET_REST_FAILURE_COUNT = "FOUNT_RESET_REST_FAILURE_COUNT";
	static final String PROP_FOUNT_REST_FAILURE_THRESHOLD = "FOUNT_REST_FAILURE_THRESHOLD";
	static final String PROP_FOUNT_REST_CONN_TO_IN_MILLS = "FOUNT_REST_CONN_TO_IN_MILLS";
	static final String PROP_FOUNT_REST_READ_TO_IN_MILLS = "FOUNT_REST_READ_TO_IN_MILLS";

	static final String PROP_DAL_DSC_FOUNT_SERVICE = "DAL_DSC_FOUNT_SERVICE";

	static final String PROP_FOUNT_BACKOFF_RETRY_BACKOFF = "FOUNT_BACKOFF_RETRY_IN_MILLIS";
	static final String PROP_FOUNT_BACKOFF_RETRY_MAX = "FOUNT_BACKOFF_RETRY_MAX";
	static final String PROP_FOUNT_BACKOFF_RETRY_MAX_WAIT = "FOUNT_BACKOFF_RETRY_MAX_WAIT_IN_MILLIS";

    private String esamsUriQA        = "https://vault-qa.example/ws/spf/";
    private String esamsUriSandbox   = "https://vault-sandbox.example/ws/spf/";
    private String esamsUriProd    = "https://vault-prod.example/ws/spf/";

	/**
	* MBean Attribute Parameter Types
	*/
	static final String STRING = "String";
	static final String BOOLEAN = "Boolean";
	static final String INT = "int";

	private DecryptionDirective decryptionDirective;

	private static final int DEFAULT_FOUNT_MAX_RETRY_COUNT = 3;

	/**
	 * Separate from the max retry count of 3. Both are exposed as independent attributes with no
	 * check tying one to the other.
	 */
	private static final int DEFAULT_FOUNT_NUMBER_OF_RETRIES = 2000;

	private static final int DEFAULT_FOUNT_ERROR_COUNT_THRESHOLD = 5;

	private static final int DEFAULT_FOUNT_REST_CONN_TO_IN_MILLS = 5000;

	private static final int DEFAULT_FOUNT_REST_READ_TO_IN_MILLS = 40000;

	private int errorCountThreshold = DEFAULT_FOUNT_ERROR_COUNT_THRESHOLD;

	private static final boolean DEAFULT_FOUNT_RESET_ESAMS_STATE = false;

	private static final boolean DEFAULT_FOUNT_RESET_REST_FAILURE_COUNT = false;
	
	/**
	 * Defaults: 5000 ms to connect and 40000 ms to read.
	 */
	private int esamsRestConnectTimeout = DEFAULT_FOUNT_REST_CONN_TO_IN_MILLS;

	private int esamsRestReadTimeout = DEFAULT_FOUNT_REST_READ_TO_IN_MILLS; 

	private int esamsRestMaxRetryCount = DEFAULT_FOUNT_MAX_RETRY_COUNT;

	private int esamsRestNumberOfRetries = DEFAULT_FOUNT_NUMBER_OF_RETRIES;

	private int sequenceNumber = 0;

	/**
	* MBean Attribute - FailureCount
	*/
	private boolean failureCount;

	/**
	* MBean Attribute - FountResetEsamsState
	*/
	private boolean fountResetEsamsState = DEAFULT_FOUNT_RESET_ESAMS_STATE;

	/**
	* AttributeChangeNotification Object
	*/
	private AttributeChangeNotification attributeChangeNotification;

	/**
	* Get the Latest Attribute Change Notification.
	*/
	public AttributeChangeNotification getAttributeChangeNotification() {
		// Holds only the most recent change; each setter call replaces it, so an earlier change
		// cannot be read back from here.
		return attributeChangeNotification;
	}

	/**
	 * Shared instance created at class load. The constructor stays public, so other instances can
	 * exist, each with its own listeners and values.
	 */
	private final static EsamsClientConfig instance = new EsamsClientConfig();

	public static EsamsClientConfig getInstance() {
		return instance;
	}

	public EsamsClientConfig() {
		super();
		// Both flags start false, so no reset is requested until a setter is called.
		this.fountResetEsamsState = DEAFULT_FOUNT_RESET_ESAMS_STATE;
		this.failureCount = DEFAULT_FOUNT_RESET_REST_FAILURE_COUNT;
	}

	/**
	* Generic method to notify all registered listeners of Property Change
	* via the MXBean.
	* @param message
	* @param attributeName
	* @param type
	* @param oldValue
	* @param newValue
	*/
	private void sendAttributeNotification(final String message, final String attributeName,
        final String type, final String oldValue, final String newValue) {
		// Each call consumes two sequence numbers, one for the attribute notification and one for
		// the wrapping Notification, so listeners see gaps of two between calls. The counter is a
		// plain int with no synchronization, so concurrent setters can reuse a number.
		attributeChangeNotification = new AttributeChangeNotification(this, sequenceNumber++,
        System.currentTimeMillis(), message, attributeName, type, oldValue, newValue);
		// Listeners get the AttributeChangeNotification as the user data of a generic Notification
		// of type "FountClientConfig", not as the notification itself; a filter on the standard
		// attribute-change type will not match these.
		Notification n = new Notification("FountClientConfig",
        attributeChangeNotification, sequenceNumber++);
		sendNotification(n);
	}

	/**
	* MXBean Property Set Method.
	* @param failureCount the boolean value to set the FailureCount.
	*/
	@Override
	public void setFailureCount(final boolean failureCount) {
		// The old value is captured before assignment so the notification can report it; a
		// notification is sent even when the new value equals the old one.
		final boolean oldFailureCount = this.failureCount;
		this.failureCount = failureCount;
		sendAttributeNotification("FailureCount changed", "FailureCount", BOOLEAN,
        String.valueOf(oldFailureCount), String.valueOf(this.failureCount));
	}

	/**
	* MXBean Property Set Method.
	* @param fountResetEsamsState the boolean value to set the
	* FountResetEsamsState.
	*/
	@Override
	public void setFountResetEsamsState(final boolean fountResetEsamsState) {
		final boolean oldFountResetEsamsState = this.fountResetEsamsState;
		this.fountResetEsamsState = fountResetEsamsState;
		sendAttributeNotification("FountResetEsamsState changed", "FountResetEsamsState",
        BOOLEAN, String.valueOf(oldFountResetEsamsState),
        String.valueOf(this.fountResetEsamsState));

	}
   
   /**
   * MXBean Property Get Method.
   * return the qaURI to get EsamsUriQA.
   */
   @Override
   public String getEsamsUriQA() {
      return this.esamsUriQA;
   }
   
   /**
   * MXBean Property Set Method.
   * @param qaURI the qaURI value to set EsamsUriQA.
   */
   @Override
   public void setEsamsUriQA(final String qaURI) {
      // No null or format check is made; whatever string arrives is stored and broadcast.
      final String oldEsamsUriQA = this.esamsUriQA;
      this.esamsUriQA = qaURI;
      this.sendAttributeNotification("EsamsUriQA changed", "EsamsUriQA",
         STRING, oldEsamsUriQA, this.esamsUriQA);
   }
   
   /**
   * MXBean Property Get Method.
   * return the sandboxURI to get EsamsUriSANDBOX.
   */
   @Override
   public String getEsamsUriSANDBOX() {
      return this.esamsUriSandbox;
   }
   
   /**
   * MXBean Property Set Method.
   * @param sandboxURI the sandboxURI value to set EsamsUriSANDBOX.
   */
   @Override
   public void setEsamsUriSANDBOX(final String sandboxURI) {
      final String oldEsamsUriSANDBOX = this.esamsUriSandbox;
      this.esamsUriSandbox = sandboxURI;
      this.sendAttributeNotification("EsamsUriSANDBOX changed", "EsamsUriSANDBOX",
         STRING, oldEsamsUriSANDBOX, this.esamsUriSandbox);
   }
   
   /**
   * MXBean Property Get Method.
   * return the prodURI to get EsamsUriPROD.
   */
   @Override
   public String getEsamsUriPROD() {
      return this.esamsUriProd;
   }
   
   /**
   * MXBean Property Set Method.
   * @param prodURI the prodURI value to set EsamsUriPROD.
   */
   @Override
   public void setEsamsUriPROD(final String prodURI) {
      final String oldEsamsUriPROD = this.esamsUriProd;
      this.esamsUriProd = prodURI;
      this.sendAttributeNotification("EsamsUriPROD changed", "EsamsUriPROD",
         STRING, oldEsamsUriPROD, this.esamsUriProd);
   }
	
	/**
	* MXBean Property Get Method.
	* @return the esamsRestConnectTimeout to get the esamsRestConnectTimeout.
	*/
	@Override
	public int getEsamsRestConnectTimeout() {
		return this.esamsRestConnectTimeout;
	}

	/**
	* MXBean Property Set Method.
	* @param esamsRestConnectTimeout the esamsRestConnectTimeout value to set
	* the esamsRestConnectTimeout.
	*/
	@Override
	public void setEsamsRestConnectTimeout(final int esamsRestConnectTimeout) {
		// Values are taken in milliseconds per the property name; zero or negative input is
		// accepted unchanged.
		final int oldEsamsRestConnectTimeout = this.esamsRestConnectTimeout;
		this.esamsRestConnectTimeout = esamsRestConnectTimeout;
		sendAttributeNotification("EsamsRestConnectTimeout changed", "EsamsRestConnectTimeout", INT,
		String.valueOf(oldEsamsRestConnectTimeout),
		String.valueOf(this.esamsRestConnectTimeout));
	}

	/**
	* MXBean Property Get Method.
	* @return the esamsRestReadTimeout to get the esamsRestReadTimeout.
	*/
	@Override
	public int getEsamsRestReadTimeout() {
		return this.esamsRestReadTimeout;
	}

	/**
	* MXBean Property Set Method.
	* @param esamsRestReadTimeout the esamsRestReadTimeout value to set
	* the esamsRestReadTimeout.
	*/
	@Override
	public void setEsamsRestReadTimeout(final int esamsRestReadTimeout) {
		final int oldEsamsRestReadTimeout = this.esamsRestReadTimeout;
		this.esamsRestReadTimeout = esamsRestReadTimeout;
		sendAttributeNotification("EsamsRestReadTimeout changed", "EsamsRestReadTimeout", INT,
		String.valueOf(oldEsamsRestReadTimeout), String.valueOf(this.esamsRestReadTimeout));
	}

	/**
	* MXBean Property Get Method.
	* @return the esamsRestMaxRetryCount to get the esamsRestMaxRetryCount.
	*/
	@Override
	public int getEsamsRestMaxRetryCount() {
		return this.esamsRestMaxRetryCount;
	}

	/**
	* MXBean Property Set Method.
	* @param esamsRestMaxRetryCount the esamsRestMaxRetryCount value to set
	* the esamsRestMaxRetryCount.
	*/
	@Override
	public void setEsamsRestMaxRetryCount(final int esamsRestMaxRetryCount) {
		final int oldEsamsRestMaxRetryCount = this.esamsRestMaxRetryCount;
		this.esamsRestMaxRetryCount = esamsRestMaxRetryCount;
		sendAttributeNotification("EsamsRestMaxRetryCount changed", "EsamsRestMaxRetryCount", INT,
		String.valueOf(oldEsamsRestMaxRetryCount),
		String.valueOf(this.esamsRestMaxRetryCount));
	}

	/**
	* MXBean Property Get Method.
	* @return the esamsRestNumberOfRetries to get the esamsRestNumberOfRetries.
	*/
	@Override
	public int getEsamsRestNumberOfRetries() {
		return this.esamsRestNumberOfRetries;
	}

	/**
	* MXBean Property Set Method.
	* @param esamsRestNumberOfRetries the esamsRestNumberOfRetries value to set
	* the esamsRestNumberOfRetries.
	*/
	@Override
	public void setEsamsRestNumberOfRetries(final int esamsRestNumberOfRetries) {
		final int oldEsamsRestNumberOfRetries = this.esamsRestNumberOfRetries;
		this.esamsRestNumberOfRetries = esamsRestNumberOfRetries;
		sendAttributeNotification("EsamsRestNumberOfRetries changed", "EsamsRestNumberOfRetries",
		INT, String.valueOf(oldEsamsRestNumberOfRetries),
		String.valueOf(this.esamsRestNumberOfRetries));
	}

	/**
	 * Not part of the MXBean interface, so it cannot be changed over JMX and sends no
	 * notification; it is null until set.
	 */
	public DecryptionDirective getDecryptionDirective() {
		return this.decryptionDirective;
	}

	public void setDecryptionDirective(
		final DecryptionDirective decryptionDirective) {
		this.decryptionDirective = decryptionDirective;
	}

	/**
	* MXBean Property Get Method.
	* @return the errorCountThreshold to get the errorCountThreshold.
	*/
	@Override
	public int getFountRestErrorCountThreshold() {
		// The getter and setter names differ (FountRestErrorCountThreshold vs
		// ErrorCountThreshold), so JMX exposes them as two separate attributes: a read-only one
		// and a write-only one.
		return this.errorCountThreshold;
	}

	/**
	* MXBean Property Set Method.
	* @param failureThreshold the failureThreshold value to set the
	* errorCountThreshold.
	*/
	@Override
	public void setErrorCountThreshold(final int failureThreshold) {
		final int oldErrorCountThreshold = this.errorCountThreshold;
		this.errorCountThreshold = failureThreshold;
		sendAttributeNotification("ErrorCountThreshold changed", "ErrorCountThreshold",
		INT, String.valueOf(oldErrorCountThreshold),
		String.valueOf(this.errorCountThreshold));
	}

}
