/*
 * Checks getManagedDatasourceName on a table of slot, name and expected result, then the
 * one-argument form, which takes the slot from AppBuildConfig.deploymentSlot and uses CORE when
 * that property is cleared.
 */
package com.ebay.fount.managedfountclient.vi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FountUtilTest {

	@Test
	public void managedDatasourceNames() {
		// A leading underscore on the name is dropped before prefixing, a null or blank slot
		// leaves the name unchanged, and the slot CORE_X is not applied.
		String[][] cases = {
			{"CORE", "DB9", "CORE_DB9"}, {"CORE", "DB_9", "CORE_DB_9"}, {"CORE", "_DB9", "CORE_DB9"},
			{"CORE", "CORE_DB9", "CORE_DB9"}, {"INTL", "UNI_DB9", "UNI_DB9"}, {null, "DB9", "DB9"}, {" ", "DB9", "DB9"},
			{"_", "_FRM", "_FRM"}, {"_", "FRM", "_FRM"}, {"_", "FR_M", "FR_M"}, {"CORE_X", "DB9", "DB9"}};
		for (String[] c : cases) {
			assertEquals(c[0] + "+" + c[1], c[2], FountUtil.getManagedDatasourceName(c[0], c[1]));
		}
		System.clearProperty("AppBuildConfig.deploymentSlot");
		assertEquals("CORE_DB_9", FountUtil.getManagedDatasourceName("DB_9"));
		System.setProperty("AppBuildConfig.deploymentSlot", "INTL");
		assertEquals("INTL_DB9", FountUtil.getManagedDatasourceName("DB9"));
	}
}
