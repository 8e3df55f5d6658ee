// Stand-in for the platform's runtime context (not available outside the maker): holds the config
// root; the external config root comes from com.ebay.kernel.context.externalConfigRootUrl, else
// /ebay/config.
package com.ebay.kernel.context;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class RuntimeContext {

	private static volatile URL configRoot;

	private RuntimeContext() {
	}

	public static URL getConfigRoot() {
		return configRoot;
	}

	public static void setConfigRoot(URL root) {
		configRoot = root;
	}

	public static URL getExternalConfigRoot() {
		String dir = System.getProperty("com.ebay.kernel.context.externalConfigRootUrl", "/ebay/config");
		try {
			return new File(dir).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalStateException(e);
		}
	}
}
