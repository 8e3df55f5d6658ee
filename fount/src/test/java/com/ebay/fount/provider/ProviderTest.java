/*
 * Checks KeyChannelVersion naming and argument checks, and the format of salts from Utility.
 */
package com.ebay.fount.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ProviderTest {

	@Test
	public void keyChannelVersionNamesAndChecks() {
		// A key name and version give the channel site.fount.NAME.secretkey, print as NAME.VERSION
		// and compare equal by value.
		KeyChannelVersion pair = KeyChannelVersion.pair("billing", 2);
		assertEquals("site.fount.billing.secretkey", pair.getChannel());
		assertEquals("billing.2", pair.toString());
		assertEquals("billing", KeyChannelVersion.keyNameFromChannel(pair.getChannel()));
		assertEquals("site.fount.default.secretkey", KeyChannelVersion.DEFAULT_CHANNEL_NAME);
		assertEquals(pair, KeyChannelVersion.pair("billing", 2));

		// Dotted, empty or null names and versions below 1 are refused.
		for (Object[] bad : new Object[][] {{"a.b", 1}, {"", 1}, {null, 1}, {"x", 0}, {"x", -1}}) {
			try {
				KeyChannelVersion.pair((String) bad[0], (Integer) bad[1]);
				fail(bad[0] + "/" + bad[1]);
			} catch (IllegalArgumentException expected) {
			}
		}
		// A channel needs the prefix, the suffix and a nonempty name between them.
		for (String bad : new String[] {"site.fount..secretkey", "site.fount.x", "x.secretkey"}) {
			try {
				KeyChannelVersion.keyNameFromChannel(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void saltIsEightDigits() {
		for (int i = 0; i < 200; i++) {
			// Repeated to cover many generated values; each must be exactly eight digits, for a
			// null name as well as a real one.
			assertTrue(Utility.genSaltFromName(null).matches("[0-9]{8}"));
			assertTrue(Utility.genSaltFromName("ACCOUNTDB").matches("[0-9]{8}"));
		}
	}
}
