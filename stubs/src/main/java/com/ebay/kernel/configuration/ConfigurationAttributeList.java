// Stand-in for the platform's attribute list (not available outside the maker).
package com.ebay.kernel.configuration;

import java.util.ArrayList;

public class ConfigurationAttributeList extends ArrayList<ConfigurationAttribute> {

	private static final long serialVersionUID = 1L;
}
