/*
 * Exercises FountClient against stub services shared by the class: fetching and decrypting
 * datasource configs, immutable versus mutable clients, two concurrent first requests for a new
 * name, decryption directives, full DSC information and builder validation. The stubs start once
 * and the staging endpoints are pointed at them; each test builds its own client through the
 * builder helper, which fills every required setting.
 */
package com.ebay.fount.fountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.fount.fountclient.http.IIdentityGenerator;
import com.ebay.fount.fountclient.response.FountResponse;
import com.sun.net.httpserver.HttpsServer;

import java.util.Arrays;
import java.util.concurrent.FutureTask;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FountClientTest {

	private static HttpsServer server;
	private static String identityDir;

	@BeforeClass
	public static void startStubs() throws Exception {
		server = StubFixture.start(StubFixture.DSC);
		StubFixture.pointAt(server);
		identityDir = StubFixture.identityDir("clientapp");
	}

	@AfterClass
	public static void stopStubs() {
		server.stop(0);
	}

	/**
	 * Also used by other tests; identityDir may be null where a test gives no identity folder.
	 */
	static FountClientBuilder builder(String identityDir, String... names) {
		return new FountClientBuilder().dbEnv("staging").deploymentSlot("CORE").dnsRegion("r1").pool("pool1").poolType("java")
				.appName("clientapp").host("host1").identityFileDirLocation(identityDir).logicalDsNames(names);
	}

	@Test
	public void datasourceConfigsAreFetchedAtBuildAndDecrypted() {
		// Configs are fetched during build, and passwords come back decrypted by default.
		FountClient client = builder(identityDir, "USERDB", "ACCOUNTDB").build();
		assertEquals("userPass1", client.getDatasourceConfig("USERDB").getPassword());
		FountDatasourceConfig account = client.getDatasourceConfig("ACCOUNTDB");
		// ACCOUNTDB is a logical name; the url names the physical ACCOUNTDB1 it maps to.
		assertEquals("jdbc:oracle:thin:@acctdb-host:1521/ACCOUNTDB1", account.getUrl());
		assertEquals(40, account.getMaxPoolSize());
		assertEquals("acctPass3", account.getPassword());
		assertTrue(account.toString().contains(", password=<redacted>, "));
		// An immutable client serves only the names given at build and throws
		// IllegalStateException for any other.
		try {
			client.getDatasourceConfig("ITEMDB");
			fail("immutable client fetched an untracked name");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void mutableClientFetchesNewNamesAndUnknownOnesAreNull() {
		// A mutable client fetches a name on its first request, returns null for one the service
		// does not know, and adds both to the tracked list in request order.
		FountClient client = builder(identityDir, "USERDB").immutable(false).build();
		assertEquals("itemPass2", client.getDatasourceConfig("ITEMDB").getPassword());
		assertNull(client.getDatasourceConfig("NODB"));
		assertEquals(Arrays.asList("USERDB", "ITEMDB", "NODB"), ((FountClientImpl) client).trackedLogicalDsNames);
		assertEquals("userPass1", client.getDatasourceConfig("USERDB").getPassword());
	}

	@Test
	public void aNewNameAskedForTwiceAtOnceIsThereForBoth() throws Exception {
		// each fetch is slowed, so the second caller asks while the first one's fetch is under way
		TransactionLogger slow = new TransactionLogger("slow") {
			@Override
			public TransactionCtx startTransaction(String type, String name, Nvp... nvps) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return super.startTransaction(type, name, nvps);
			}
		};
		FountClient client = builder(identityDir, "USERDB").immutable(false).transactionLogger(slow).build();
		FutureTask<FountDatasourceConfig> first = new FutureTask<FountDatasourceConfig>(() -> client.getDatasourceConfig("ITEMDB"));
		new Thread(first).start();
		// 200 ms in, the first thread's fetch is still running, so this call overlaps it; both
		// callers must get the config.
		Thread.sleep(200);
		assertEquals("itemPass2", client.getDatasourceConfig("ITEMDB").getPassword());
		assertEquals("itemPass2", first.get().getPassword());
	}

	@Test
	public void decryptionDirectives() {
		// DO_NOT_DECRYPT returns the stored value with its key tag prefix unchanged.
		FountClient client = builder(identityDir, "USERDB").decryptionDirective(DecryptionDirective.DO_NOT_DECRYPT).build();
		assertEquals("{{dflt}}gwMD/XraI851Sgv8krdRoA==", client.getDatasourceConfig("USERDB").getPassword());

		// without the esams identity the secret-key service cannot be asked
		client = builder(identityDir, "ITEMDB").decryptionDirective(DecryptionDirective.TRY_TO_DECRYPT)
				.setEsamsIdentityGenerator(IIdentityGenerator.NullIdentityGenerator.getInstance()).build();
		// TRY_TO_DECRYPT falls back to the encrypted value when no key can be obtained.
		assertEquals("{{Fount.default.1.itm01}}JYdPQPQvwOYHxYUKFJUW3w==", client.getDatasourceConfig("ITEMDB").getPassword());
		try {
			// With the default directive the same situation fails the build with a
			// FountClientException.
			builder(identityDir, "ITEMDB").setEsamsIdentityGenerator(IIdentityGenerator.NullIdentityGenerator.getInstance()).build();
			fail("DECRYPT without a key");
		} catch (FountClientException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("Was not able to decrypt"));
		}
	}

	@Test
	public void datasourceInformation() {
		FountClient client = builder(identityDir).build();
		// Returns the whole answer for the given logical names, with configs keyed by physical
		// name and host mappings linking physical to logical names.
		FountResponse response = client.getDatasourceInformation("ACCOUNTDB", "USERDB");
		assertEquals(41, response.getMetadata().getVersion());
		assertEquals("9f2c41aa", response.getMetadata().getDigest());
		assertEquals("staging", response.getMetadata().getDbenv());
		assertEquals("host1", response.getMetadata().getHost());
		assertEquals(2, response.getConfigs().size());
		assertEquals("acctPass3", response.getConfigs().get("ACCOUNTDB1").getPassword());
		assertEquals("userPass1", response.getConfigs().get("USERDB").getPassword());
		assertEquals(Arrays.asList("ACCOUNTDB", "ACCOUNTDB1"), response.getHostmappings().get("ACCOUNTDB1"));
		assertTrue(response.getTnsnames().get("USERDB").getUnix().startsWith("USERDB=(DESCRIPTION="));
		// Null and empty name arrays are both refused.
		for (String[] names : new String[][] {null, {}}) {
			try {
				client.getDatasourceInformation(names);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void builderRefusals() {
		IIdentityGenerator none = IIdentityGenerator.NullIdentityGenerator.getInstance();
		try {
			// With no identity folder and both generators null, the build is refused.
			builder(null).setEsamsIdentityGenerator(none).setTrustfabricIdentityGenerator(none).build();
			fail("no identity");
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage().contains("both esams and trust fabric identity generators are null"));
		}
		try {
			// Plaintext passwords need a trust fabric identity.
			builder(identityDir).plaintextPasswords(true).setTrustfabricIdentityGenerator(none).build();
			fail("plaintext without trust fabric");
		} catch (IllegalArgumentException expected) {
			assertEquals("a valid trust fabric identity is needed to get plaintext passwords", expected.getMessage());
		}
		String[][] blanks = {{"dbEnv"}, {"deploymentSlot"}, {"dnsRegion"}, {"pool"}, {"pool type"}, {"appName"}};
		for (int i = 0; i < blanks.length; i++) {
			FountClientBuilder builder = builder(identityDir);
			// Even indices use null and odd ones a blank, so each required setting is tried with
			// one of the two; the message quotes the value as given, and poolType is named pool
			// type.
			String value = i % 2 == 0 ? null : " ";
			switch (i) {
			case 0: builder.dbEnv(value); break;
			case 1: builder.deploymentSlot(value); break;
			case 2: builder.dnsRegion(value); break;
			case 3: builder.pool(value); break;
			case 4: builder.poolType(value); break;
			default: builder.appName(value); break;
			}
			try {
				builder.build();
				fail(blanks[i][0]);
			} catch (IllegalArgumentException expected) {
				assertEquals("Invalid value for " + blanks[i][0] + " : " + value, expected.getMessage());
			}
		}
	}
}
