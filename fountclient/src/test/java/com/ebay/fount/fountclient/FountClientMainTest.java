/*
 * Runs FountClientMain against the stub services with its settings given as system properties,
 * capturing what it prints, and checks that a missing setting is reported by name.
 */
package com.ebay.fount.fountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.Test;

public class FountClientMainTest {

	private static Properties props(String... pairs) {
		Properties props = new Properties();
		for (int i = 0; i < pairs.length; i += 2) {
			props.setProperty(pairs[i], pairs[i + 1]);
		}
		return props;
	}

	@Test
	public void printsEachDatasourceThenDone() throws Exception {
		HttpsServer server = StubFixture.start(StubFixture.DSC);
		StubFixture.pointAt(server);
		// System properties and System.out are global, so both are saved here and restored in the
		// finally block, along with stopping the server, even when main throws.
		Properties saved = (Properties) System.getProperties().clone();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try {
			// NODB is absent from the stub data, so it exercises the not-found line.
			System.getProperties().putAll(props("appName", "mainapp", "dbenv", "staging", "deploymentSlot", "CORE", "dnsRegion", "r1",
					"pool", "pool1", "poolType", "java", "logicalDsNames", "USERDB,ACCOUNTDB,NODB"));
			System.setOut(new PrintStream(printed, true));
			FountClientMain.main(new String[0]);
		} finally {
			System.setOut(out);
			System.setProperties(saved);
			server.stop(0);
		}
		// Expected output is a dbenv line, one line per name in the given order with passwords
		// redacted, then DONE.
		String[] lines = printed.toString().trim().split("\n");
		assertEquals(5, lines.length);
		assertEquals("dbenv: staging", lines[0]);
		assertTrue(lines[1], lines[1].startsWith("datasource USERDB: FountDatasourceConfig [url=jdbc:oracle:thin:@userdb-host:1521/USERDB, user=user_app,"));
		assertTrue(lines[1], lines[1].contains("password=<redacted>"));
		assertTrue(lines[2], lines[2].startsWith("datasource ACCOUNTDB: FountDatasourceConfig [url=jdbc:oracle:thin:@acctdb-host:1521/ACCOUNTDB1,"));
		assertEquals("unable to find datasource: NODB", lines[3]);
		assertEquals("DONE.", lines[4]);
	}

	@Test
	public void missingPropertyIsNamed() {
		try {
			// pool is left out, so the call fails with that property named and its null value
			// shown.
			FountClientMain.dump(FountClientMain.convert(props("appName", "a", "dbenv", "staging", "deploymentSlot", "CORE",
					"dnsRegion", "r1", "poolType", "java", "logicalDsNames", "USERDB")));
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IllegalArgumentException);
			assertEquals("Invalid value for pool : null", e.getMessage());
		}
	}
}
