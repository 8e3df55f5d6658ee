package com.ebay.fount.fountclient.util;

/**
 * Text helpers for printing values.
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * The printed form of a value, "null" for none.
	 */
	public static String asString(Object value) {
		// Null gives the text "null", never a null reference.
		return String.valueOf(value);
	}
}
