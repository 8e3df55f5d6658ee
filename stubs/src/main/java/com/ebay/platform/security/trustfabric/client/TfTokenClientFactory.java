// Plain stand-in for the platform's trust-fabric sign-in client factory (a sign-in service, not
// rebuilt): initialize(app, realm) creates a client with an opaque token.
package com.ebay.platform.security.trustfabric.client;

import java.util.Base64;
import java.util.UUID;

public class TfTokenClientFactory {

	private static volatile TfTokenClient instance;

	private TfTokenClientFactory() {
	}

	public static void initialize(String app, String realm) {
		String opaque = app + ":" + realm + ":" + UUID.randomUUID();
		instance = new TfTokenClient(Base64.getUrlEncoder().withoutPadding().encodeToString(opaque.getBytes()));
	}

	public static TfTokenClient getInstance() {
		if (instance == null) {
			throw new IllegalStateException("TfTokenClientFactory is not initialized");
		}
		return instance;
	}
}
