// Stand-in for the platform's configuration manager (not available outside the maker): keeps
// categories of attributes in memory and tells each category's listeners of every value set.
package com.ebay.kernel.configuration;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ConfigurationManager {

	private static final ConfigurationManager INSTANCE = new ConfigurationManager();

	private final Map<String, Map<String, Object>> categories = new ConcurrentHashMap<String, Map<String, Object>>();
	private final Map<String, List<ConfigurationListener>> listeners = new ConcurrentHashMap<String, List<ConfigurationListener>>();
	private final AtomicLong sequence = new AtomicLong();

	private ConfigurationManager() {
	}

	public static ConfigurationManager getInstance() {
		return INSTANCE;
	}

	public void addConfigurationListener(ConfigurationListener listener, String category) {
		listeners.computeIfAbsent(category, k -> new CopyOnWriteArrayList<ConfigurationListener>()).add(listener);
	}

	/**
	 * A category exists once a value has been set in it.
	 */
	public ConfigurationAttributeList getConfigurationCategory(String category) throws ConfigurationException {
		return getAttributes(category);
	}

	/**
	 * A copy of the category's attributes, so callers may set values while they iterate.
	 */
	public ConfigurationAttributeList getAttributes(String category) throws ConfigurationException {
		Map<String, Object> values = categories.get(category);
		if (values == null) {
			throw new ConfigurationException("unknown configuration category " + category);
		}
		ConfigurationAttributeList list = new ConfigurationAttributeList();
		synchronized (values) {
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				list.add(new ConfigurationAttribute(entry.getKey(), entry.getValue()));
			}
		}
		return list;
	}

	public void setAttributeValue(String category, ConfigurationAttribute attribute) {
		setAttributeValue(category, attribute, true);
	}

	/**
	 * Listeners are always told on the caller's thread, whatever sync says.
	 */
	public void setAttributeValue(String category, ConfigurationAttribute attribute, boolean sync) {
		Map<String, Object> values = categories.computeIfAbsent(category, k -> Collections.synchronizedMap(new LinkedHashMap<String, Object>()));
		Object oldValue = values.put(attribute.getName(), attribute.getValue());
		long seq = sequence.incrementAndGet();
		ConfigurationAttributesChangeNotification notification = new ConfigurationAttributesChangeNotification(category, this, seq,
				Collections.singletonList(new ConfigurationAttributeChangeNotification(this, seq, attribute.getName(), oldValue, attribute.getValue())));
		for (ConfigurationListener listener : listeners.getOrDefault(category, Collections.<ConfigurationListener>emptyList())) {
			listener.handleNotification(notification, null);
		}
	}
}
