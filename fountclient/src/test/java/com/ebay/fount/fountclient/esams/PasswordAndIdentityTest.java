/*
 * Tests the secret-key client and the password helpers against an HTTPS server that the class
 * starts once from the shared DSC fixture. startStubs points the client code at that server, reads
 * the keyapp identity and builds one staging client that most tests share, so those tests rely on
 * it having run first. stopStubs stops the server after all of them. The tests cover encryption
 * round trips with key-name prefixes, decryption with an older key version, per-helper request
 * headers, the isEncrypted format rules, failing key lookups, finding the identity file, and the
 * refusal of a null resolver.
 */
package com.ebay.fount.fountclient.esams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.fount.fountclient.FountClientBuilder;
import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.StubFixture;
import com.ebay.fount.fountclient.http.EsamsClientHttpHelper;
import com.ebay.fount.fountclient.http.EsamsIdentityGenerator;
import com.ebay.fount.fountclient.http.IIdentityGenerator;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PasswordAndIdentityTest {

	/**
	 * Shared by every test and stopped with zero delay in stopStubs.
	 */
	private static HttpsServer server;
	private static FountEsamsClient client;

	@BeforeClass
	public static void startStubs() throws Exception {
		server = StubFixture.start(StubFixture.DSC);
		// Done before the client is built so the key requests the tests make reach this server.
		StubFixture.pointAt(server);
		// The result is the Base64 of the keyapp identity file, as identityFoundAndEncoded shows
		// for idapp, and it becomes the header value the shared client sends.
		String identity = FountIdentityProvider.FountIdentityProviderBuilder.getEsamsIdentity("staging", "keyapp", "java", StubFixture.identityDir("keyapp"));
		client = esamsClient(new EsamsIdentityGenerator(identity));
	}

	@AfterClass
	public static void stopStubs() {
		server.stop(0);
	}

	/**
	 * Takes any identity generator so secretKeyFailures can build a client with the null generator
	 * while keeping the same environment and key path.
	 */
	private static FountEsamsClient esamsClient(IIdentityGenerator identity) {
		return new FountEsamsClient.EsamsClientBuilder(identity).dbEnv("staging").keyPath("getSecretKey").build();
	}

	@Test
	public void encryptThenDecrypt() {
		// Without a key name the ciphertext starts with {{dflt}}; name Fount with channel
		// billing.1.test gives {{Fount.billing.1.test}}; a null channel gives just {{Fount}}. Each
		// must decrypt to the same text, so decrypt picks its key from the prefix.
		String dflt = PasswordUtils.encrypt(client, "s3cret");
		assertTrue(dflt, dflt.startsWith("{{dflt}}"));
		assertEquals("s3cret", PasswordUtils.decrypt(client, dflt));

		String keyed = PasswordUtils.encrypt(client, "s3cret", "Fount", "billing.1.test");
		assertTrue(keyed, keyed.startsWith("{{Fount.billing.1.test}}"));
		assertEquals("s3cret", PasswordUtils.decrypt(client, keyed));

		String named = PasswordUtils.encrypt(client, "s3cret", "Fount", null);
		assertTrue(named, named.startsWith("{{Fount}}"));
		assertEquals("s3cret", PasswordUtils.decrypt(client, named));
	}

	@Test
	public void theNamedKeyVersionIsUsed() {
		// version 2 is the newest default key; this text was encrypted with version 1
		String v1 = "{{Fount.default.1.itm01}}JYdPQPQvwOYHxYUKFJUW3w==";
		// The prefix names version 1, so decrypt must ask for that version. The next asserts show
		// that -1 resolves to the newest version, 2, and that versions 1 and 2 hold different
		// keys.
		assertEquals("itemPass2", PasswordUtils.decrypt(client, v1));
		assertEquals(1, client.getSecretKey("site.fount.default.secretkey", 1).channelVersion);
		assertEquals(2, client.getSecretKey("site.fount.default.secretkey", -1).channelVersion);
		assertNotEquals(client.getSecretKey("site.fount.default.secretkey", 1).getSecretKey().getEncodedSecretKey(),
				client.getSecretKey("site.fount.default.secretkey", 2).getSecretKey().getEncodedSecretKey());
	}

	@Test
	public void eachKeyRequestCarriesItsOwnHeaders() throws Exception {
		GenericUrl url = new GenericUrl("https://localhost/ws/spf/getSecretKey");
		// Two helpers with different identities, app names and operation names. Each request must
		// carry its own helper's values, and the last assert fails if the headers were shared
		// between helpers.
		HttpRequest first = new EsamsClientHttpHelper("staging", "app1", "java", "getSecretKey", null,
				new EsamsIdentityGenerator("identity1")).getRequestFactory().buildGetRequest(url);
		HttpRequest second = new EsamsClientHttpHelper("staging", "app2", "java", "otherKey", null,
				new EsamsIdentityGenerator("identity2")).getRequestFactory().buildGetRequest(url);
		assertEquals("identity1", first.getHeaders().get("X-EBAY-DELIVERABLE-IDENTITY"));
		assertEquals("getSecretKey", first.getHeaders().get("X-EBAY-SOA-OPERATION-NAME"));
		assertEquals("identity2", second.getHeaders().get("X-EBAY-DELIVERABLE-IDENTITY"));
	}

	@Test
	public void isEncrypted() {
		// Null, empty and unbraced text are plain, an empty name {{}} is rejected, and a
		// 51-character name is rejected while a one-character name is accepted.
		assertFalse(PasswordUtils.isEncrypted(null));
		assertFalse(PasswordUtils.isEncrypted(""));
		assertFalse(PasswordUtils.isEncrypted("plain"));
		assertFalse(PasswordUtils.isEncrypted("{{}}abc"));
		assertFalse(PasswordUtils.isEncrypted("{{" + new String(new char[51]).replace('\0', 'k') + "}}abc"));
		assertTrue(PasswordUtils.isEncrypted("{{k}}abc"));
		// decrypt returns text that is not in the encrypted format unchanged.
		assertEquals("plain", PasswordUtils.decrypt(client, "plain"));
	}

	@Test
	public void secretKeyFailures() {
		FountEsamsClient anonymous = esamsClient(IIdentityGenerator.NullIdentityGenerator.getInstance());
		// Each case must throw FountClientException: no identity, an unknown key name (nokey),
		// version 9, which the server lacks, and -2, a negative other than -1. The fail message
		// names the case that wrongly succeeded.
		Object[][] cases = {{anonymous, "site.fount.default.secretkey", -1}, {client, "site.fount.nokey.secretkey", -1},
				{client, "site.fount.default.secretkey", 9}, {client, "site.fount.default.secretkey", -2}};
		for (Object[] c : cases) {
			try {
				((FountEsamsClient) c[0]).getSecretKey((String) c[1], (Integer) c[2]);
				fail(c[1] + " " + c[2]);
			} catch (FountClientException expected) {
			}
		}
	}

	@Test
	public void identityFoundAndEncoded() throws Exception {
		String dir = StubFixture.identityDir("idapp");
		// The expected identity is the Base64 of the whole idapp.xml file, and both the provider
		// and the builder's generator must give it.
		String expected = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir, "idapp.xml").toPath()));
		assertEquals(expected, FountIdentityProvider.FountIdentityProviderBuilder.getEsamsIdentity("staging", "idapp", "java", dir));
		FountClientBuilder builder = new FountClientBuilder().dbEnv("staging").appName("idapp").poolType("java").identityFileDirLocation(dir);
		assertEquals(expected, builder.getEsamsIdentityGenerator().genIdentity());
	}

	@Test
	public void identityMissing() throws Exception {
		// An empty temporary directory, so no identity file exists for noapp.
		String dir = Files.createTempDirectory("none").toString();
		try {
			FountIdentityProvider.FountIdentityProviderBuilder.getEsamsIdentity("staging", "noapp", "java", dir);
			fail();
		} catch (FountClientException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("noapp.xml is provisioned in this location: /ebay/config/identities"));
		}
		FountClientBuilder builder = new FountClientBuilder().dbEnv("staging").appName("noapp").poolType("java").identityFileDirLocation(dir);
		// By default the builder falls back to the shared null generator instead of throwing; only
		// with the flag set does the missing file raise FountClientException.
		assertSame(IIdentityGenerator.NullIdentityGenerator.getInstance(), builder.getEsamsIdentityGenerator());
		try {
			builder.setThrowExceptionOnNoEsamsIdentityGen(true).getEsamsIdentityGenerator();
			fail();
		} catch (FountClientException expected) {
		}
	}

	@Test
	public void devFallsBackToTheBundledIdentity() throws Exception {
		String dir = Files.createTempDirectory("none").toString();
		// In the dev environment a directory without the file still yields an identity: the Base64
		// of a bundled element naming the app and environment.
		String identity = FountIdentityProvider.FountIdentityProviderBuilder.getEsamsIdentity("dev", "raptor", "dev", dir);
		assertEquals("<identity app=\"raptor\" env=\"dev\"/>", new String(Base64.getDecoder().decode(identity)));
	}

	@Test
	public void nullResolverIsRefused() {
		// setResolver(null) must throw and leave the current resolver installed, which assertSame
		// checks.
		Resolver current = ResolverFactory.getInstance();
		try {
			ResolverFactory.setResolver(null);
			fail();
		} catch (FountClientException expected) {
		}
		assertSame(current, ResolverFactory.getInstance());
	}
}
