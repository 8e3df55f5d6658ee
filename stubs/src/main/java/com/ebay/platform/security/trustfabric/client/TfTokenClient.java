// Plain stand-in for the platform's trust-fabric sign-in client (a sign-in service, not rebuilt):
// hands out an opaque bearer token.
package com.ebay.platform.security.trustfabric.client;

public class TfTokenClient {

	private final String token;

	TfTokenClient(String token) {
		this.token = token;
	}

	public String getTokenWithBearerPrefix() {
		return "Bearer " + token;
	}
}
