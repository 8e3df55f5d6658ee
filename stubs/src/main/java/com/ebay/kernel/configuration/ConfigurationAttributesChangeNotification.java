// Stand-in for the platform's change notification of a category (not available outside the
// maker): carries the changes of one or more attributes.
package com.ebay.kernel.configuration;

import java.util.List;

import javax.management.Notification;

public class ConfigurationAttributesChangeNotification extends Notification {

	private static final long serialVersionUID = 1L;

	private final List<ConfigurationAttributeChangeNotification> changes;

	public ConfigurationAttributesChangeNotification(String category, Object source, long sequenceNumber, List<ConfigurationAttributeChangeNotification> changes) {
		super(category, source, sequenceNumber);
		this.changes = changes;
	}

	public List<ConfigurationAttributeChangeNotification> getConfigurationAttributeChangeNotifications() {
		return changes;
	}
}
