package com.ebay.fount.fountclient.util;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Process-wide holder of runtime locations and the MBean server id, filled once when the class
 * loads and replaceable afterwards through the setters.
 */
public class FountRuntimeContext {

	private static URL applicationRootUrl = null;

	private static String userRoot = null;

	private static volatile URL persistentStore = null;

	private static volatile URL configRoot = null;

	private static volatile URL resourceRoot = null;

	private static volatile URL externalConfigRoot = null;

	private static volatile boolean initCompleted;
	
	// mbean server id
	private static volatile String mBeanServerId = null;
	
	// indicate if MBeanServerId is shared
	private static volatile boolean isMBeanServerShared = false;
	
	// name of the module that failed during startup, if any
	private static volatile String initError = null;

	private static final String WINDOWS_EXTERNAL_CONFIG_DIR = "c:\\ebayconfig";

	private static final String SOLARIS_EXTERNAL_CONFIG_DIR = "/ebay/config";

	// System property that is used to configure external config rood dir
	private static final String EXTERNAL_CONFIG_DIR_SYS_PROP = "com.ebay.kernel.context.externalConfigRootUrl";
	
	// prefix of the default mbean server id
	private static final String MBEAN_SERVER_ID = "ebay.configuration";	
	
	// the system property that is used to pass in MBeanServerId
	private static final String MBEAN_SERVER_ID_SYS_PROP = "com.ebay.kernel.context.MbeanServerId";

	private static boolean isWindows = false;

	// static initialization block.
	static {
		// initialize os
		String osName = System.getProperty("os.name");
		// Assumes os.name is always set; a missing property would fail class loading with a
		// NullPointerException.
		if (osName.indexOf("Windows") != -1) {
			isWindows = true;
		}
		// Runs after the OS check because the default external config directory depends on it.
		init();
	}

	// private constructor.
	private FountRuntimeContext() {
	}

	/**
	 * Initialize external config root, mbean server id, application root and
	 * user root.
	 */
	private static void init() {
		// init externaConfigRootDirURL
		initExternalConfigRootDirURL();

		// init MBeanServerId
		initMBeanServerId();
		try {

			// The canonical path resolves "." against the working directory; the trailing
			// separator keeps the resulting URL pointing at a directory, so relative URLs resolve
			// inside it.
			String applicationRoot = new File(".").getCanonicalPath();

			if (!applicationRoot.endsWith(File.separator)) {
				applicationRoot = applicationRoot + File.separator;
			}

			applicationRootUrl = new File(applicationRoot).toURI().toURL();

			userRoot = System.getProperty("user.dir");

		} catch (IOException e) {
			// Thrown from the static block, this makes the class unusable for the rest of the
			// JVM's life.
			throw new InitializationException(e);
		}

	}

	/**
	 * check to see if we are running on windows platform
	 * @return {@code true} if we are running on windows platform
	 */
	private static boolean isWindows() {
		return isWindows;
	}

	/**
	 * Initialize mbean server Id
	 */
	private static void initMBeanServerId() {
		// An explicitly supplied id marks the server as shared with other users of that id.
		String lmBeanServerId = System.getProperty(MBEAN_SERVER_ID_SYS_PROP);
		if(lmBeanServerId != null) {
			isMBeanServerShared = true;
			mBeanServerId = lmBeanServerId;
		} else {
			// use hashCode of classloader to make it unique;
			mBeanServerId = MBEAN_SERVER_ID + FountRuntimeContext.class.getClassLoader().hashCode();
			isMBeanServerShared = false;
		}
		
	}

	/**
	 * initialize external config root from sysem property. If
	 * com.ebay.kernel.context.externalConfigRootUrl is not set, it will use a
	 * default one.
	 */
	private static void initExternalConfigRootDirURL() {
		// The system property takes precedence over the platform default directory.
		String externalConfigRootDir = System
				.getProperty(EXTERNAL_CONFIG_DIR_SYS_PROP);
		// use local directory
		if (externalConfigRootDir == null) {

			if (isWindows()) {
				externalConfigRootDir = WINDOWS_EXTERNAL_CONFIG_DIR;
			} else {
				externalConfigRootDir = SOLARIS_EXTERNAL_CONFIG_DIR;
			}
		}
		try {
			// The directory does not need to exist; only the URL is built here.
			externalConfigRoot = new File(externalConfigRootDir).toURI().toURL();

		} catch (MalformedURLException ex) {
			throw new InitializationException(ex);
		}
	}

	public static URL getPersistentStore() {
		return persistentStore;
	}

	public static void setPersistentStore(URL persistentStore) {
		FountRuntimeContext.persistentStore = persistentStore;
	}

	public static URL getConfigRoot() {
		return configRoot;
	}

	public static URL getExternalConfigRoot() {
		return externalConfigRoot;
	}

	public static URL getResourceRoot() {
		return resourceRoot;
	}

	public static String getUserRoot() {
		return userRoot;
	}

	public static URL getApplicationRoot() {
		return applicationRootUrl;
	}

	public static void setConfigRoot(URL lconfigRoot) {
				
		configRoot = lconfigRoot;
	}

	public static void setExternalConfigRoot(URL lexternalConfigRoot) {
				
		externalConfigRoot = lexternalConfigRoot;
	}

	public static void setResourceRoot(URL lresourceRoot) {
		resourceRoot = lresourceRoot;
	}

	public static void setApplicationRoot(URL appRootUrl) {
		applicationRootUrl = appRootUrl;
	}

	/**
	 * Only ever sets the flag; there is no way to clear it.
	 */
	public static void setInitCompleted() {
		initCompleted = true;
	}

	public static boolean isInitCompleted() {
		return initCompleted;
	}
	
	/**
	 * The id and shared flag are written one after the other, so a concurrent reader may briefly
	 * see a new id with the old flag.
	 */
	public static void setMBeanServerId(String serverId, boolean isShared) {
		mBeanServerId = serverId;
		isMBeanServerShared = isShared;
	}
	
	public static String getMBeanServerId() {
		return mBeanServerId;
	}
	
	public static boolean isMBeanServerShared() {
		return isMBeanServerShared;
	}
	
	/**
	 * @return {@link String} The module name that we detected error during startup.
	 */
	public static String getErrorModule() {
		return initError;
	}
	
	/**
	 * Mark the module as having a fatal error.
	 * @param error the name of the failed module
	 */
	public static void setErrorModule(String error) {
		initError = error;
	}
}
