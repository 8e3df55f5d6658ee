package com.ebay.fount.fountclient.esams;

import java.nio.charset.StandardCharsets;

import javax.xml.bind.DatatypeConverter;

public interface FountIdentityProvider {

	public String getIdentity();

	class FountIdentityProviderBuilder {

		protected String dbEnv = "prod";
		protected String poolType = "";
		protected String appName = "";
		protected String identityFileDirLocation = null;

		public FountIdentityProviderBuilder dbEnv(String val) {
			dbEnv = val;
			return this;
		}
		
		public FountIdentityProviderBuilder poolType(String val) {
			poolType = val;
			return this;
		}

		public FountIdentityProviderBuilder appName(String val) {
			appName = val;
			return this;
		}

		public FountIdentityProviderBuilder identityFileDirLocation(String val) {
			identityFileDirLocation = val;
			return this;
		}

		/**
		 * Uses whatever values were set; identityFileDirLocation stays null unless given.
		 */
		public FountIdentityProviderImpl build() {
			return new FountIdentityProviderImpl(dbEnv, appName, poolType, identityFileDirLocation);
		}
		
		public static String getEsamsIdentity(String dbEnv, String appName, String poolType, String identityFileDirLocation) {
			FountIdentityProviderImpl fountIdentityProvider = new FountIdentityProviderImpl(dbEnv, appName, poolType, identityFileDirLocation);
			String esamsIdentity = fountIdentityProvider.getIdentity();
			// The raw identity text is Base64 encoded from its UTF-8 bytes, the charset it was read
			// with, for use as a header value; a null identity throws here.
			return DatatypeConverter.printBase64Binary(esamsIdentity.getBytes(StandardCharsets.UTF_8));
		}
	}
}
