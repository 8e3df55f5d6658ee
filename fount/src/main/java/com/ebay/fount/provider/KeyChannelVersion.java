/*
 * Names a secret key by key name and version, and maps key names to channel names of the form
 * site.fount.<name>.secretkey and back. Instances come only from pair, whose checks require a
 * non-empty US-ASCII name without dots and a version of at least 1. Equality, hashing and the
 * name.version string rest on those two fields.
 */
package com.ebay.fount.provider;

/**
 * <p>
 * This class defines a keyname/key version (channel + version) pair - which is
 * how a logical secret key can be referenced.
 * 
 * <p>
 * The channel is defined as template + keyname.
 */
public class KeyChannelVersion {

	public static final String DEFAULT_KEY_NAME = "default";
	static final String TEMPLATE_PREFIX = "site.fount.";
	static final String TEMPLATE_SUFFIX = ".secretkey";

	static String channelNameFromKey(final String key) {
		return TEMPLATE_PREFIX + key + TEMPLATE_SUFFIX;
	}

	/**
	 * Rejects names that lack the prefix or suffix, or that have nothing between them. For
	 * example, "site.fount.x.secretkey" gives x, while "site.fount.secretkey" passes both affix
	 * checks because the two affixes share the dot, but its 20 characters fail the length test.
	 */
	static String keyNameFromChannel(final String channelName) {
		if (!channelName.startsWith(TEMPLATE_PREFIX)
				|| !channelName.endsWith(TEMPLATE_SUFFIX)
				|| (channelName.length() <= TEMPLATE_PREFIX.length()
						+ TEMPLATE_SUFFIX.length()))
			throw new IllegalArgumentException(channelName);
		return channelName.substring(TEMPLATE_PREFIX.length(),
				channelName.length() - TEMPLATE_SUFFIX.length());
	}

	/**
	 * Evaluates to site.fount.default.secretkey.
	 */
	public static final String DEFAULT_CHANNEL_NAME = channelNameFromKey(DEFAULT_KEY_NAME);

	public static final int LATEST_ENABLED_CHANNEL_VERSION = -1;
	static final char SEP = '.';

	private final String keyname;
	private final int version;

	private KeyChannelVersion(final String keyname_, final int version_) {
		// Forbidding the dot keeps the name.version form of toString split cleanly at its only
		// dot.
		if ((keyname_ == null) || (keyname_.length() == 0)
				|| (keyname_.indexOf(SEP) > -1)
				|| !FountKeyProvider.CHARSET.newEncoder().canEncode(keyname_)) {
			throw new IllegalArgumentException(keyname_);
		}
		if (version_ < 1) {
			// The message is the rejected number, for example "0".
			throw new IllegalArgumentException("" + version_);
		}
		this.keyname = keyname_;
		this.version = version_;
	}

	public static KeyChannelVersion pair(final String key, final int version) {
		return new KeyChannelVersion(key, version);
	}

	public String getKeyName() {
		return keyname;
	}

	public int getVersion() {
		return version;
	}

	public String getChannel() {
		return channelNameFromKey(keyname);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// keyname is never null after construction, so no null check is needed.
		result = prime * result + keyname.hashCode();
		result = prime * result + version;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// instanceof is also false for null.
		if (!(obj instanceof KeyChannelVersion))
			return false;
		final KeyChannelVersion other = (KeyChannelVersion) obj;
		if ((keyname.equals(other.keyname)) && (version == other.version)) {
			return true;
		} else
			return false;
	}

	@Override
	public String toString() {
		// For example, pair("default", 3) prints default.3.
		return keyname + SEP + version;
	}
}
