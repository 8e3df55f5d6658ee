package com.ebay.fount.provider;

import java.nio.charset.Charset;

import javax.crypto.SecretKey;

/**
 * <p>
 * The FountKeyProvider is an interface allowing different sources for the Fount
 * secret keys.
 * 
 */
public interface FountKeyProvider {

	/**
	 * <p>
	 * ENCODING is the canonical byte encoding/decoding we expect all string
	 * keys to be in.
	 */
	public static final String ENCODING = "US-ASCII";
	/**
	 * Keyname checks in KeyChannelVersion use this charset to reject non-ASCII names.
	 */
	public static final Charset CHARSET = Charset.forName(ENCODING);

	/**
	 * <p>
	 * This method returns the secret key for the keyname/version combination.
	 */
	public SecretKey getKey(KeyChannelVersion pair);

	/**
	 * <p>
	 * This method returns the default keyname/version to use.
	 */
	public KeyChannelVersion getDefault();

}
