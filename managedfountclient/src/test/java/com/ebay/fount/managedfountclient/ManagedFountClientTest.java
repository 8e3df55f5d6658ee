/*
 * Tests ManagedFountClientBuilder and ManagedFountClientImpl end to end against the HTTPS DSC
 * server, after ManagedFixture.platform has set the system properties and the identity file that
 * the builder's defaults come from. Each test starts its own server, often over a temporary copy
 * of the DSC file that it then rewrites to stand for a newer DSC, and stops it in a finally block.
 * The polling test takes about two minutes of wall time because it waits for real polls at a
 * one-minute interval. Two helpers read declared fields of MonitorDscChanges by reflection to
 * check the scheduler's state.
 */
package com.ebay.fount.managedfountclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.FountDatasourceConfig;
import com.ebay.fount.fountclient.KnownDatasources;
import com.ebay.fount.fountclient.NotModifiedException;
import com.ebay.fount.fountclient.StubFixture;
import com.ebay.fount.fountclient.response.FountResponseMetadata;
import com.ebay.fount.managedfountclient.event.FountDatasourceChangeEvent;
import com.ebay.fount.managedfountclient.event.FountDscVersionChangeEvent;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.services.StubServices;

public class ManagedFountClientTest {

	@BeforeClass
	public static void platform() throws Exception {
		ManagedFixture.platform();
	}

	@Test
	public void builderDefaultsComeFromThePlatform() throws Exception {
		HttpsServer server = StubFixture.start(StubFixture.DSC);
		StubFixture.pointAt(server);
		try {
			// Each pair gives a calPoolName value and the pool the client must report:
			// checkoutcore gives checkout, searchintl gives search, cartuni gives cart, and plain
			// stays plain.
			String[][] pools = {{"checkoutcore", "checkout"}, {"searchintl", "search"}, {"cartuni", "cart"}, {"plain", "plain"}};
			for (String[] pool : pools) {
				System.setProperty("AppBuildConfig.calPoolName", pool[0]);
				// A new client is built on each pass after the property is changed, so each build
				// must read the current property.
				ManagedFountClient client = new ManagedFountClientBuilder().build();
				FountResponseMetadata meta = client.getDatasourceInformation("USERDB").getMetadata();
				assertEquals(pool[1], meta.getPool());
				assertEquals("staging", meta.getDbenv());
				// The deployment slot is CORE, the hardware type is empty, the DNS region r2 comes
				// from ServerContext.dnsRegion, and the host is the local host name.
				assertEquals("CORE", meta.getDeplslot());
				assertEquals("r2", meta.getDnsregion());
				assertEquals("", meta.getHwtype());
				assertEquals(InetAddress.getLocalHost().getHostName(), meta.getHost());
				// the identity of the deliverable, found under the external config root, lets it decrypt
				assertEquals("userPass1", client.getDatasourceInformation("USERDB").getConfigs().get("USERDB").getPassword());
			}
		} finally {
			server.stop(0);
		}
		try {
			// 51 is refused with IllegalArgumentException while 50 is accepted and stored, so 50
			// is the largest allowed retry count.
			new ManagedFountClientBuilder().retryAttemptsOnRefreshFailure(51);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(50, new ManagedFountClientBuilder().retryAttemptsOnRefreshFailure(50).retryAttemptsOnRefreshFailure);
	}

	/**
	 * Checks every 500 ms until the list has an element or the deadline, in epoch milliseconds,
	 * passes. It returns quietly on timeout and leaves the failure to the assertions that follow.
	 */
	private static void await(long deadline, List<?> events) throws InterruptedException {
		while (events.isEmpty() && System.currentTimeMillis() < deadline) {
			Thread.sleep(500);
		}
	}

	/**
	 * Reads the named declared field of MonitorDscChanges from the given instance, with access
	 * checks switched off.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field field = MonitorDscChanges.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(target);
	}

	private static File copyOfDsc() throws Exception {
		// REPLACE_EXISTING is needed because createTempFile has already created the file. The copy
		// keeps the rewrites away from the shared fixture DSC that other tests read.
		File dsc = File.createTempFile("dsc", ".json");
		Files.copy(StubFixture.DSC.toPath(), dsc.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		return dsc;
	}

	@Test
	public void aPollWhosePasswordCannotBeDecryptedFails() throws Exception {
		File dsc = copyOfDsc();
		HttpsServer server = StubFixture.start(dsc);
		StubFixture.pointAt(server);
		try {
			// Building the client fetches and decrypts the unchanged DSC first, so only the later
			// poll meets the bad password.
			ManagedFountClientImpl client = (ManagedFountClientImpl) new ManagedFountClientBuilder().logicalDsNames("USERDB", "ACCOUNTDB").build();
			// a new DSC whose ACCOUNTDB1 password names a key channel the secret-key service lacks
			String text = new String(Files.readAllBytes(dsc.toPath()));
			// Renaming the key prefix from billing to nokey points the password at a key name that
			// the secret-key service fails on, as secretKeyFailures shows. The poll must throw
			// rather than hand back a password that is still encrypted.
			Files.write(dsc.toPath(), text.replace("9f2c41aa", "9f2c43cc").replace("{{Fount.billing.", "{{Fount.nokey.").getBytes());
			try {
				client.getDatasourcesIfModified();
				fail("DECRYPT gave a password still encrypted");
			} catch (FountClientException expected) {
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void pollingSeesChangesAfterAFailedPoll() throws Exception {
		File dsc = copyOfDsc();
		HttpsServer server = StubFixture.start(dsc);
		StubFixture.pointAt(server);
		int port = server.getAddress().getPort();
		List<FountDscVersionChangeEvent> versions = new CopyOnWriteArrayList<FountDscVersionChangeEvent>();
		List<FountDatasourceChangeEvent> changes = new CopyOnWriteArrayList<FountDatasourceChangeEvent>();
		long start = System.currentTimeMillis();
		// The listeners add to copy-on-write lists because the polling thread appends while the
		// test thread reads.
		ManagedFountClientImpl client = (ManagedFountClientImpl) new ManagedFountClientBuilder().refreshIntervalInMins(1)
				.addFountDscVersionChangeListener(versions::add).addFountDatasourceChangeListener(changes::add)
				.logicalDsNames("USERDB", "ACCOUNTDB").build();
		assertEquals(40, client.getDatasourceConfig("ACCOUNTDB").getMaxPoolSize());

		// the service is down for the first poll, a minute after the start
		server.stop(0);
		// Sleeps until 75 s after the start. The first poll, due at about 60 s, finds the server
		// stopped; the second, at about 120 s, must still fetch the rewritten DSC.
		Thread.sleep(Math.max(0, start + 75000 - System.currentTimeMillis()));
		String text = new String(Files.readAllBytes(dsc.toPath()));
		// Raises the version from 41 to 42 and the ACCOUNTDB maximum pool size from 40 to 50, and
		// changes the other listed values.
		text = text.replace("\"version\": 41", "\"version\": 42").replace("9f2c41aa", "9f2c42bb").replace("2026-12-01T10:00", "2026-12-02T11:00")
				.replace("\"minPoolSize\": 4, \"maxPoolSize\": 40", "\"minPoolSize\": 4, \"maxPoolSize\": 50");
		Files.write(dsc.toPath(), text.getBytes());
		// Restarts on the same port because the client was pointed at this address before the
		// stop.
		server = StubServices.start(port, dsc, StubFixture.KEYS);
		try {
			// Waits up to 150 s after the start for the datasource change event.
			await(start + 150000, changes);
			// Exactly one version event, for 42, and one datasource event, for ACCOUNTDB1 only,
			// carrying the new pool size and the decrypted password. USERDB is unchanged and so
			// produces no event.
			assertEquals(1, versions.size());
			assertEquals(42, versions.get(0).getFountResponse().getMetadata().getVersion());
			assertEquals(1, changes.size());
			FountDatasourceConfig changed = changes.get(0).getFountDatasourceConfig();
			assertEquals("ACCOUNTDB1", changed.getDscEntryName());
			assertEquals(50, changed.getMaxPoolSize());
			assertEquals("acctPass3", changed.getPassword());
			assertEquals(50, client.getDatasourceConfig("ACCOUNTDB").getMaxPoolSize());
			assertTrue(KnownDatasources.getDatasourcesModifiedDatesHistory().length() > 0);
			// the next poll sends both conditions and the DSC is unchanged
			try {
				// The DSC has not changed since the last poll, so this poll throws
				// NotModifiedException.
				client.getDatasourcesIfModified();
				fail();
			} catch (NotModifiedException expected) {
			}

			// A 3-minute interval reschedules the next poll; a delay above 120 s shows that the
			// one-minute schedule was replaced.
			client.updatePollingIntervalToDetectDatasourceChange(3);
			ScheduledFuture<?> next = (ScheduledFuture<?>) field(client.monitoringExecutor, "scheduledFuture");
			assertTrue(next.getDelay(TimeUnit.SECONDS) > 120);
			// shutdown must also shut down the monitoring executor, which the next line checks
			// through reflection.
			client.shutdown();
			assertTrue(((ExecutorService) field(client.monitoringExecutor, "executor")).isShutdown());
		} finally {
			server.stop(0);
		}
	}
}
