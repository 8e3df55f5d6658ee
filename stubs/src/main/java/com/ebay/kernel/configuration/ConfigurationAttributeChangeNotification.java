// Stand-in for the platform's change notification of one attribute (not available outside the
// maker).
package com.ebay.kernel.configuration;

import javax.management.AttributeChangeNotification;

public class ConfigurationAttributeChangeNotification extends AttributeChangeNotification {

	private static final long serialVersionUID = 1L;

	public ConfigurationAttributeChangeNotification(Object source, long sequenceNumber, String attributeName, Object oldValue, Object newValue) {
		super(source, sequenceNumber, System.currentTimeMillis(), attributeName + " changed", attributeName, String.class.getName(), oldValue, newValue);
	}
}
