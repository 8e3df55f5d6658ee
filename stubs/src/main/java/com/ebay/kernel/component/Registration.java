// Stand-in for the platform's component registry (not available outside the maker): keeps the
// registered components by name.
package com.ebay.kernel.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Registration {

	private static final Map<String, ComponentStatus> COMPONENTS = new ConcurrentHashMap<String, ComponentStatus>();

	private Registration() {
	}

	public static void registerComponent(ComponentStatus component) {
		COMPONENTS.put(component.getName(), component);
	}

	public static ComponentStatus getComponent(String name) {
		return COMPONENTS.get(name);
	}
}
