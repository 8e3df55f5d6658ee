// Stand-in for the platform's configuration attribute (not available outside the maker): a name
// and its value.
package com.ebay.kernel.configuration;

public class ConfigurationAttribute {

	private final String name;
	private final Object value;

	public ConfigurationAttribute(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}
}
