// Stand-in for the platform's build configuration (not available outside the maker): each value
// is read from the system property AppBuildConfig.<name>.
package com.ebay.kernel.context;

public class AppBuildConfig {

	private static final AppBuildConfig INSTANCE = new AppBuildConfig();

	private AppBuildConfig() {
	}

	public static AppBuildConfig getInstance() {
		return INSTANCE;
	}

	private static String get(String name) {
		return System.getProperty("AppBuildConfig." + name);
	}

	public String getDbEnv() {
		return get("dbEnv");
	}

	public String getPoolType() {
		return get("poolType");
	}

	public String getDeliverable() {
		return get("deliverable");
	}

	public String getCalPoolName() {
		return get("calPoolName");
	}

	public String getDeploymentSlot() {
		return get("deploymentSlot");
	}
}
