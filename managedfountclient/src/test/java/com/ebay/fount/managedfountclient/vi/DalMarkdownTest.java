/*
 * Checks how DAL status changes reach the client's datasource states after class setup has fetched
 * USERDB, ITEMDB and ACCOUNTDB. Each test starts with every datasource marked up and writes into
 * the DAL category through the in-memory ConfigurationManager, which calls its listeners on the
 * caller's thread, so a state can be asserted right after a set. One test instead passes batches
 * of changes straight to a FountMarkdownMarkupListener.
 */
package com.ebay.fount.managedfountclient.vi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ebay.fount.fountclient.StubFixture;
import com.ebay.fount.managedfountclient.ManagedFixture;
import com.ebay.fount.managedfountclient.ManagedFountClientBuilder;
import com.ebay.fount.managedfountclient.mgmt.FountDataSourceStateMgr;
import com.ebay.fount.managedfountclient.mgmt.FountDataSourcesMetadataInMemory;
import com.ebay.kernel.configuration.ConfigurationAttribute;
import com.ebay.kernel.configuration.ConfigurationAttributeChangeNotification;
import com.ebay.kernel.configuration.ConfigurationAttributesChangeNotification;
import com.ebay.kernel.configuration.ConfigurationManager;
import com.sun.net.httpserver.HttpsServer;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DalMarkdownTest {

	private static final String DAL = "ebay.dal.DatabaseStatus";
	private static HttpsServer server;

	@BeforeClass
	public static void fetch() throws Exception {
		ManagedFixture.platform();
		// the DAL has published its category before the managed client loads
		set("OTHERDB", "Up");
		server = StubFixture.start(StubFixture.DSC);
		StubFixture.pointAt(server);
		new ManagedFountClientBuilder().logicalDsNames("USERDB", "ITEMDB", "ACCOUNTDB").build();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	@Before
	public void allUp() {
		// Undoes markdowns left by earlier tests.
		FountDataSourceStateMgr.markUpAllFountDataSources();
	}

	private static void set(String name, String value) {
		ConfigurationManager.getInstance().setAttributeValue(DAL, new ConfigurationAttribute(name, value));
	}

	private static Object dalValue(String name) throws Exception {
		// findFirst().get() throws if the name was never set in the category.
		return ConfigurationManager.getInstance().getAttributes(DAL).stream().filter(a -> a.getName().equals(name)).findFirst().get().getValue();
	}

	private static String state(String name) {
		return FountDataSourceStateMgr.getFountDataSourceState(name).getState();
	}

	private static ConfigurationAttributeChangeNotification change(String name, String oldValue, String newValue) {
		// A single-attribute change with sequence 1 whose source is the category name.
		return new ConfigurationAttributeChangeNotification(DAL, 1, name, oldValue, newValue);
	}

	@Test
	public void dalChangesOfKnownDatasourcesOnly() {
		set("CORE_ITEMDB", "Down");
		// Down on CORE_ITEMDB also makes ITEMDB down by its logical name.
		assertEquals("Down", state("CORE_ITEMDB"));
		assertFalse(FountDataSourcesMetadataInMemory.isFountDataSourceUp("ITEMDB"));
		set("CORE_ITEMDB", "Up");
		assertEquals("Up", state("CORE_ITEMDB"));

		set("OTHERDB", "Down");
		// OTHERDB is not a registered datasource, so its Down is ignored and the lookup still
		// reports it up.
		assertFalse(FountDataSourceStateMgr.isFountDataSourceRegistered("OTHERDB"));
		assertTrue(FountDataSourcesMetadataInMemory.isFountDataSourceUp("OTHERDB"));

		set("all", "Down");
		// A bare attribute named all marks nothing down.
		assertEquals("Up", state("CORE_USERDB"));
		assertEquals("Up", state("CORE_ITEMDB"));
	}

	@Test
	public void amuMarkersAreSkippedAndTheRestApplied() {
		FountMarkdownMarkupListener listener = new FountMarkdownMarkupListener();
		// Entries ending in _AMU are skipped while the rest of the batch is applied, including
		// changes listed after a skipped entry.
		listener.handleNotification(new ConfigurationAttributesChangeNotification(DAL, this, 1, Arrays.asList(
				change("CORE_USERDB", "Up", "Down"), change("CORE_USERDB_AMU", "Up", "Down"), change("CORE_ITEMDB", "Up", "HardDown"))), null);
		assertEquals("Down", state("CORE_USERDB"));
		assertEquals("HardDown", state("CORE_ITEMDB"));

		listener.handleNotification(new ConfigurationAttributesChangeNotification(DAL, this, 2, Arrays.asList(
				change("CORE_ITEMDB_AMU", "Up", "Down"), change("CORE_USERDB", "Down", "Up"))), null);
		assertEquals("Up", state("CORE_USERDB"));
	}

	@Test
	public void groupChangeReachesEveryMember() throws Exception {
		set("CORE_USERDB", "Down");
		set("CORESITE_DB1", "Up");
		set("CORE.all", "Down");
		// Setting CORE.all to Down rewrites every DAL attribute starting with CORE_ to Down, which
		// marks CORE_USERDB and CORE_ITEMDB down. CORESITE_DB1 lacks the underscore, so it stays
		// Up, as does OTHERDB.
		for (ConfigurationAttribute attribute : ConfigurationManager.getInstance().getAttributes(DAL)) {
			if (attribute.getName().startsWith("CORE_")) {
				assertEquals(attribute.getName(), "Down", attribute.getValue());
			}
		}
		assertEquals("Up", dalValue("OTHERDB"));
		assertEquals("Up", dalValue("CORESITE_DB1"));
		assertEquals("Down", state("CORE_USERDB"));
		assertEquals("Down", state("CORE_ITEMDB"));
		set("CORE.all", "Up");
		// CORE.all set to Up brings the members back up.
		assertEquals("Up", state("CORE_ITEMDB"));
	}
}
