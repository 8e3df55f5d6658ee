// Stand-in for the platform's configuration listener (not available outside the maker).
package com.ebay.kernel.configuration;

import javax.management.NotificationListener;

public interface ConfigurationListener extends NotificationListener {
}
