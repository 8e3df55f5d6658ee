package com.ebay.fount.managedfountclient;

import java.io.File;
import java.nio.file.Files;

/**
 * The platform context an application would have: build config, server context and an identity
 * file under the external config root.
 */
public final class ManagedFixture {

	static final String APP = "delivapp";

	private ManagedFixture() {
	}

	/**
	 * These are JVM-wide system properties and are never reset, so every later test in the same
	 * JVM sees them. The temp directory is not deleted.
	 */
	public static void platform() throws Exception {
		File root = Files.createTempDirectory("extconfig").toFile();
		File identities = new File(root, "identities");
		identities.mkdir();
		// The file name must be the deliverable name plus .xml, matching
		// AppBuildConfig.deliverable below.
		Files.write(new File(identities, APP + ".xml").toPath(), "<identity app=\"delivapp\"/>".getBytes());
		System.setProperty("com.ebay.kernel.context.externalConfigRootUrl", root.getPath());
		System.setProperty("AppBuildConfig.dbEnv", "staging");
		System.setProperty("AppBuildConfig.poolType", "java");
		System.setProperty("AppBuildConfig.deliverable", APP);
		System.setProperty("AppBuildConfig.calPoolName", "checkoutcore");
		System.setProperty("ServerContext.dnsRegion", "r2");
	}
}
