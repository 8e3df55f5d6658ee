package com.ebay.fount.fountclient.esams;

/**
 * Facts about the operating system the client runs on.
 */
final class SystemUtils {

	private SystemUtils() {
	}

	/**
	 * This is a case-sensitive match anywhere in os.name.
	 */
	static boolean isWindows() {
		return System.getProperty("os.name").indexOf("Windows") != -1;
	}
}
