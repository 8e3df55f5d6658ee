/*
 * Checks that endpoint and timeout changes made through the platform MBean server reach a mutable
 * client that is already built. Two stub servers run; the client first fetches from one, then the
 * attributes are pointed at the other and the first is stopped, so a later fetch of a new name can
 * only succeed through the changed settings.
 */
package com.ebay.fount.fountclient.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ebay.fount.fountclient.FountClient;
import com.ebay.fount.fountclient.FountClientBuilder;
import com.ebay.fount.fountclient.StubFixture;
import com.sun.net.httpserver.HttpsServer;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

public class RuntimeConfigTest {

	@Test
	public void endpointChangesOverJmxReachTheClient() throws Exception {
		HttpsServer first = StubFixture.start(StubFixture.DSC);
		HttpsServer second = StubFixture.start(StubFixture.DSC);
		try {
			StubFixture.pointAt(first);
			FountClient client = new FountClientBuilder().dbEnv("staging").deploymentSlot("CORE").dnsRegion("r1").pool("pool1")
					.poolType("java").appName("jmxapp").identityFileDirLocation(StubFixture.identityDir("jmxapp"))
					.immutable(false).logicalDsNames("USERDB").build();
			assertEquals("userPass1", client.getDatasourceConfig("USERDB").getPassword());

			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			ObjectName fount = new ObjectName("com.ebay.fount.fountclient.config:type=FountClientConfig");
			ObjectName esams = new ObjectName("com.ebay.fount.fountclient.config:type=EsamsClientConfig");
			// The config instances must be registered under these names for the attribute changes
			// to apply.
			assertTrue(mbs.isRegistered(fount) && mbs.isRegistered(esams));
			int port = second.getAddress().getPort();
			mbs.setAttribute(fount, new Attribute("FountEndpointStaging", "localhost:" + port + "/svc/v1"));
			mbs.setAttribute(esams, new Attribute("EsamsUriQA", "https://localhost:" + port + "/ws/spf/"));
			mbs.setAttribute(fount, new Attribute("FountRestReadTimeout", 5000));
			first.stop(0);

			// ITEMDB was not fetched before, so this request goes out after the change and must
			// reach the second server.
			assertEquals("itemPass2", client.getDatasourceConfig("ITEMDB").getPassword());
		} finally {
			first.stop(0);
			second.stop(0);
			// The read timeout is put back because the config instance outlives the test.
			FountClientConfig.getInstance().setFountRestReadTimeout(40000);
		}
	}
}
