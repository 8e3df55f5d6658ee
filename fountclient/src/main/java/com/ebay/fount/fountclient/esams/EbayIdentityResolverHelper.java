/*
 * Resolves and reads the identity text for an application: getIdentity builds the relative path
 * identities/<appName>.xml, turns it into a URL, then reads the whole file into one string. Only a
 * dbEnv of exactly "prod" (case-sensitive) resolves against the external configuration root; every
 * other value goes through the ResolverFactory resolver anchored on FountIdentityProvider. Read
 * failures reach the caller as FountClientException, while URL construction can throw IOException.
 */
package com.ebay.fount.fountclient.esams;

import com.ebay.fount.fountclient.FountClientException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve the identity. In prod the identity file is read from the external
 * configuration root, otherwise it is looked up as a resource.
 * 
 */
public final class EbayIdentityResolverHelper {

	static final String IDENTITIES_DIR = "identities";

	private static final Logger LOGGER = LoggerFactory.getLogger(EbayIdentityResolverHelper.class);

	private EbayIdentityResolverHelper() {
	}

	static String getIdentity(String appName, String dbEnv, String poolType) throws IOException {
		URL identityURL = getIdentityURL(appName, dbEnv);
		LOGGER.info("EbayIdentityResolverHelper.retrieved identity file: {}", identityURL);
		return getIdentityFromURL(identityURL, dbEnv, poolType);
	}

	private static URL getIdentityURL(String appName, String dbEnv) throws IOException {
		StringBuilder builder = new StringBuilder();
		builder.append(IDENTITIES_DIR);
		builder.append("/");
		builder.append(appName);
		builder.append(".xml");
		String path = builder.toString();
		
		 LOGGER.info("EbayIdentityResolverHelper.retrieved identity path: {}", path);
		 LOGGER.info("CONFIGROOT: {}", FountEsamsContext.getConfigRoot());
		// The prod branch uses standard URL resolution, so the root must end in a slash to keep
		// its last segment; a null root makes the constructor throw MalformedURLException.
		URL identities = isProd(dbEnv) ? new URL(FountEsamsContext.getConfigRoot(), path) : ResolverFactory
				.getInstance().getResource(FountIdentityProvider.class, path);
	
		  LOGGER.info("IDENTITIES URL {}",identities);		
		return identities;
	}

	private static boolean isProd(String dbEnv) {
		return dbEnv.equals("prod");
	}
	
	private static boolean isDev(String dbEnv) {
		return dbEnv.equals("dev");
	}

	private static String getIdentityFromURL(URL identity, String dbEnv, String poolType) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(identity.openStream()));
			return readIdentity(reader);
		} catch (Exception e) {
			// Logging is skipped when dbEnv is "dev" or poolType is "dev" in any case, but the
			// exception is thrown either way.
			if(!isDev(dbEnv) && !poolType.equalsIgnoreCase("dev")) {
				LOGGER.info("EbayIdentityResolverHelper.Cannot get identity from: {}  {}",identity,e.getMessage());
			}
			throw new FountClientException("EbayIdentityResolverHelper.Cannot get identity from " + identity, e);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					LOGGER.error("EbayIdentityResolverHelper.Cannot close reader: {}",e.getMessage());
				}
			}
		}

	}

	protected static String readIdentity(BufferedReader reader) throws IOException {
		String line = null;
		StringBuilder buf = new StringBuilder();
		while ((line = reader.readLine()) != null) {
			buf.append(line + "\n");
		}
		// Lines are rejoined with "\n" and the final one removed, so lines "a" and "b" give
		// "a\nb". An empty stream leaves the buffer empty, so deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException, which getIdentityFromURL wraps.
		buf.deleteCharAt(buf.length() - 1);
		reader.close();
		return buf.toString();
	}

}
