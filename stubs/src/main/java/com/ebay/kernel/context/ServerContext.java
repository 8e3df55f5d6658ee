// Stand-in for the platform's server context (not available outside the maker): the DNS region
// comes from the system property ServerContext.dnsRegion, the host name from the machine.
package com.ebay.kernel.context;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ServerContext {

	private ServerContext() {
	}

	public static String getDnsRegion() {
		return System.getProperty("ServerContext.dnsRegion");
	}

	public static String getHostName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return null;
		}
	}
}
