/*
 * Holds process-wide static ESAMS settings: dbEnv, set through setDbEnv and read by every lookup,
 * and identitiesDirectory, computed on the first getIdentitiesDirectory call and then reused. The
 * directory comes from the external config root when FountRuntimeContext provides one, otherwise
 * from its config root; in dev a class-relative resource or a project test path is returned
 * instead.
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.util.FountRuntimeContext;

import java.net.URL;

/**
 * Singleton class with shared runtime FOUNT ESAMS context.
 * 
 */
public class FountEsamsContext {

	private static String identitiesDirectory = null;
	static final String IDENTITIES_DIR = "identities";
	static final String WINDOWS_EXTERNAL_CONFIG_DIR = "c:\\ebayconfig";
	static final String UNIX_EXTERNAL_CONFIG_DIR = "/ebay/config";
	private static final FountEsamsContext INSTANCE = new FountEsamsContext();
	static String dbEnv = "prod";
	
	static void setDbEnv(String value) {
		dbEnv = value;
	}

	private FountEsamsContext() {
	}

	/**
	 * Get the shared context instance.
	 * 
	 * @return the FOUNT ESAMS context
	 */
	public static FountEsamsContext getInstance() {
		return INSTANCE;
	}

	private boolean isDevEnv() {
		return dbEnv.equalsIgnoreCase("dev");
	}

	public String getEnv() {
		return dbEnv;
	}

	public String getIdentitiesDirectory(Class sourceClass) {
		if (identitiesDirectory == null) {
			// Computed once; a later setDbEnv or change of config root does not recompute it.
			init();
		}
		if(isDevEnv()) {
			return getDevIdentitiesDirectory(sourceClass);
		} else {
		return getNonDevIdentitiesDirectory();
		}
	}

	/**
	 * Get configuration root directory. It may return <b>null</b>.
	 * 
	 * @return external configuration root directory
	 */
	public static URL getConfigRoot() {
		return FountRuntimeContext.getExternalConfigRoot();
	}

	private static void init() {
		URL configRoot = getConfigRoot();
		if (configRoot == null) {
			identitiesDirectory = getSourceIdentitiesDirectory();
		} else {
			// No separator is added, so a root path "/a/b/" gives "/a/b/identities", while the
			// other branch ends with "identities/".
			identitiesDirectory = configRoot.getPath() + IDENTITIES_DIR;
		}
	}

	private String getNonDevIdentitiesDirectory() {
		return identitiesDirectory;
	}

	public static String getTestSourceIdentitiesDirectory() {
		// Only "dev", "staging" and "feature", in any case, map to a test directory under the user
		// root; other values get null.
		if(dbEnv.equalsIgnoreCase("dev")) {
			return FountRuntimeContext.getUserRoot() + "/src/test/resources/META-INF/configuration/dev/extconfig/identities";
		} else if(dbEnv.equalsIgnoreCase("staging")) {
			return FountRuntimeContext.getUserRoot() + "/src/test/resources/META-INF/configuration/staging/extconfig/identities";
		} else if(dbEnv.equalsIgnoreCase("feature")) {
			return FountRuntimeContext.getUserRoot() + "/src/test/resources/META-INF/configuration/feature/extconfig/identities";
		}
		return null;
	}
	
	public static String getSourceIdentitiesDirectory() {
		return FountRuntimeContext.getConfigRoot() + "identities/";
	}

	private static String getDevIdentitiesDirectory(Class sourceClass) {
		String identitiesDir;
		// The resource is looked up relative to sourceClass's package; if absent, the dev test
		// directory under the user root is used.
		if(sourceClass.getResource(IDENTITIES_DIR) != null) {
			identitiesDir = sourceClass.getResource(IDENTITIES_DIR).getPath();
		} else {
			identitiesDir = FountRuntimeContext.getUserRoot() + "/src/test/resources/META-INF/configuration/dev/extconfig/identities";
		}
		return identitiesDir;
	}
}
