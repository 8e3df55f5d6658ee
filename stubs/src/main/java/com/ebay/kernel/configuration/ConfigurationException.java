// Stand-in for the platform's configuration exception (not available outside the maker).
package com.ebay.kernel.configuration;

public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}
}
