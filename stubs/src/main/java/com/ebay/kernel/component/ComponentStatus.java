// Stand-in for the platform's status-page component (not available outside the maker).
package com.ebay.kernel.component;

import java.util.List;
import java.util.Map;

public interface ComponentStatus {

	String getName();

	String getAlias();

	String getStatus();

	List<Map<String, Object>> getProperties();
}
