package com.ebay.fount.provider;

import java.security.SecureRandom;
import java.util.Random;

public class Utility {

	static final Random rand = new SecureRandom();

	/**
	 * Returns an 8-character string built from a random long plus the sum of the squares of the
	 * name's characters.
	 */
	public static String genSaltFromName(final String entryName) {
		long accum = rand.nextLong();
		if (null != entryName) {
			for (final char c : entryName.toCharArray()) {
				accum += c * c;
			}
		}
		accum = Math.abs(accum);
		// The value is padded to at least 8 digits and then cut to the first 8 characters.
		return (String.format("%08d", accum).substring(0, 8));
	}

	private Utility() {
	}
}
