/*
 * Checks the JMX beans, the in-memory state manager and the DAL status category that a managed
 * client sets up for each fetched datasource. Class setup publishes an unrelated OTHERDB
 * attribute, starts the DSC server and builds one client for USERDB and ACCOUNTDB. The tests share
 * the platform MBean server and the singleton configuration manager, so a markdown left in place
 * by one test is seen by the next. Each datasource is registered under the slot CORE, an
 * underscore and its DSC entry name, e.g. CORE_USERDB and CORE_ACCOUNTDB1.
 */
package com.ebay.fount.managedfountclient.mgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.fount.fountclient.StubFixture;
import com.ebay.fount.managedfountclient.ManagedFountClientBuilder;
import com.ebay.fount.managedfountclient.ManagedFixture;
import com.ebay.kernel.component.Registration;
import com.ebay.kernel.configuration.ConfigurationAttribute;
import com.ebay.kernel.configuration.ConfigurationManager;
import com.sun.net.httpserver.HttpsServer;

import java.lang.management.ManagementFactory;
import java.util.Map;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DatasourceStateTest {

	private static final String DAL = "ebay.dal.DatabaseStatus";
	private static final MBeanServer MBS = ManagementFactory.getPlatformMBeanServer();
	private static HttpsServer server;

	@BeforeClass
	public static void fetch() throws Exception {
		ManagedFixture.platform();
		// the DAL has published its category before the managed client loads
		ConfigurationManager.getInstance().setAttributeValue(DAL, new ConfigurationAttribute("OTHERDB", "Up"));
		server = StubFixture.start(StubFixture.DSC);
		StubFixture.pointAt(server);
		new ManagedFountClientBuilder().logicalDsNames("USERDB", "ACCOUNTDB").build();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/**
	 * Returns the value of the named DAL attribute, or null when it is absent; it iterates over a
	 * copy of the category.
	 */
	private static String dal(String name) throws Exception {
		for (ConfigurationAttribute attribute : ConfigurationManager.getInstance().getAttributes(DAL)) {
			if (attribute.getName().equals(name)) {
				return (String) attribute.getValue();
			}
		}
		return null;
	}

	@Test
	public void fetchRegistersEachDatasourceAndTheDscVersion() throws Exception {
		// ACCOUNTDB resolves to the DSC entry ACCOUNTDB1, so its bean is named after the entry.
		// Version 41 comes from the fixture DSC and is also reported by getFountDscVersion.
		assertEquals("Up", MBS.getAttribute(new ObjectName("com.ebay.fount:datasource=CORE_USERDB"), "FountDataSourceStatus"));
		assertEquals("CORE_ACCOUNTDB1", MBS.getAttribute(new ObjectName("com.ebay.fount:datasource=CORE_ACCOUNTDB1"), "FountDataSourceName"));
		assertEquals(41, MBS.getAttribute(new ObjectName("com.ebay.fount:fountclient=dscinfo"), "DscVersion"));
		assertEquals(41, FountDataSourceStateMgr.getFountDscVersion());
		Properties all = FountDataSourceStateMgr.getAllFountDataSourcesStatus();
		assertEquals("Up", all.getProperty("CORE_USERDB"));
		assertEquals("Up", all.getProperty("CORE_ACCOUNTDB1"));
		// Registering a datasource also writes Up into the DAL category.
		assertEquals("Up", dal("CORE_USERDB"));
	}

	@Test
	public void markdownOverJmxAndMarkUpAll() throws Exception {
		// Down set over JMX must reach the state manager, the in-memory lookup by both managed and
		// logical name, and the DAL attribute.
		MBS.setAttribute(new ObjectName("com.ebay.fount:datasource=CORE_USERDB"), new Attribute("FountDataSourceStatus", "Down"));
		assertFalse(FountDataSourcesMetadataInMemory.isFountDataSourceUp("CORE_USERDB"));
		assertFalse(FountDataSourcesMetadataInMemory.isFountDataSourceUp("USERDB"));
		assertEquals("Down", dal("CORE_USERDB"));
		assertTrue(FountDataSourceStateMgr.getFountDataSourceState("CORE_USERDB").isDownAndNotHardDown());

		try {
			// An unknown state throws IllegalStateException and leaves the bean's status at Down.
			FountDataSourceStateMgr.updateFountDataSourceState("CORE_USERDB", "Sideways");
			fail();
		} catch (IllegalStateException expected) {
		}
		assertEquals("Down", MBS.getAttribute(new ObjectName("com.ebay.fount:datasource=CORE_USERDB"), "FountDataSourceStatus"));

		// Marking all up restores Up in every place checked above, so later tests start from Up.
		FountDataSourceStateMgr.markUpAllFountDataSources();
		assertTrue(FountDataSourcesMetadataInMemory.isFountDataSourceUp("USERDB"));
		assertEquals("Up", MBS.getAttribute(new ObjectName("com.ebay.fount:datasource=CORE_USERDB"), "FountDataSourceStatus"));
		assertEquals("Up", dal("CORE_USERDB"));
	}

	@Test
	public void componentStatusListsTheClient() throws Exception {
		ObjectName account = new ObjectName("com.ebay.fount:datasource=CORE_ACCOUNTDB1");
		// The properties are read while ACCOUNTDB1 is HardDown and the status is reset straight
		// after, so the map keeps HardDown while other tests see Up.
		MBS.setAttribute(account, new Attribute("FountDataSourceStatus", "HardDown"));
		Map<String, Object> properties = Registration.getComponent("FountClientInformation").getProperties().get(0);
		MBS.setAttribute(account, new Attribute("FountDataSourceStatus", "Up"));
		// The version reads UNKNOWN, and the modified dates are empty because only the initial
		// fetch has run.
		assertEquals("UNKNOWN", properties.get("FountClient Version"));
		String fetched = (String) properties.get("Datasources Fetched");
		assertTrue(fetched, fetched.contains("USERDB") && fetched.contains("ACCOUNTDB"));
		assertEquals("", properties.get("Datasources Modified Dates"));
		assertEquals("HardDown", properties.get("CORE_ACCOUNTDB1"));
	}
}
