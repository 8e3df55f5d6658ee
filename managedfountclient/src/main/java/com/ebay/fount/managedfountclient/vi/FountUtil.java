package com.ebay.fount.managedfountclient.vi;

import com.ebay.fount.managedfountclient.FountDataSourceState;
import com.ebay.kernel.configuration.ConfigurationAttribute;
import com.ebay.kernel.configuration.ConfigurationException;
import com.ebay.kernel.configuration.ConfigurationManager;
import com.ebay.kernel.context.AppBuildConfig;

import javax.management.AttributeNotFoundException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FountUtil {
	private static final Logger LOGGER = LoggerFactory.getLogger(FountUtil.class);
	private static final String CORE = "CORE_";
	private static final String INTL = "INTL_";
	private static final String UNI = "UNI_";
	private static final String UNDERSCORE = "_";

	private FountUtil()
	{
	}


	/**
	 * Sets the data source state to UP in the ebay.dal.DatabaseStatus configuration category,
	 * if the kernel DAL is initialized. Failures are logged and not rethrown.
	 *
	 * @param dsName
	 * @throws ConfigurationException
	 * @throws AttributeNotFoundException
	 */
	public static void addFountDataSourceAttrToConfigurationManager(String dsName)
			throws ConfigurationException, AttributeNotFoundException {
		// if DAL is initialized then only update configuration manager DB
		// state. This will be true for any apps which use DAL from kernel.
		if (isKernelDalInitialized()) {
			try {
				ConfigurationAttribute attr = new ConfigurationAttribute(dsName, FountDataSourceState.UP.getState());
				ConfigurationManager.getInstance().setAttributeValue("ebay.dal.DatabaseStatus",
						attr);

			} catch (Exception exc) {
				LOGGER.warn("There was an exception adding the datasource", exc);
			}
		}
	}
	/**
	 * Uses the lookup as a probe. Only a ConfigurationException counts as not initialized, and
	 * other runtime exceptions propagate.
	 */
	public static boolean isKernelDalInitialized()
	{
		ConfigurationManager mgr = ConfigurationManager.getInstance();
		try
		{
			// if initialized, this will get category
			mgr.getConfigurationCategory("ebay.dal.DatabaseStatus");
		}
		catch (ConfigurationException e)
		{
			// not initialized will give an exception
			return false;
		}
		return true;
	}

	/**
	 * Returns the managed name of the data source for the current deployment slot.
	 *
	 * @param dsName
	 * @return
	 * @see #getManagedDatasourceName(String, String)
	 */
	public static String getManagedDatasourceName(String dsName)
	{
		return getManagedDatasourceName(getDeploymentSlot(), dsName);
	}

	public static String getDeploymentSlot()
	{
		String deploymentSlot = AppBuildConfig.getInstance().getDeploymentSlot();
		// A null or blank slot falls back to "CORE".
		if (deploymentSlot == null || deploymentSlot.trim().length() <= 0)
		{
			deploymentSlot = "CORE";
		}
		return deploymentSlot;
	}

	public static String getManagedDatasourceName(String deploymentSlot, String dsName)
	{
		// Names that already carry a CORE_, INTL_ or UNI_ prefix, or a blank slot, are returned
		// unchanged.
		if (deploymentSlot == null || deploymentSlot.trim().length() <= 0 ||
				dsName.startsWith(CORE) || dsName.startsWith(INTL) || dsName.startsWith(UNI)
		) {
			return dsName;
		}
		StringBuilder name = new StringBuilder();
		// The user has passed in a slot instead of a region e.g. "CORE" then name will be CORE_dataSourceName
		if (deploymentSlot.indexOf(UNDERSCORE) == -1) {
			name.append(deploymentSlot);
			// A slot without an underscore is joined with "_" unless dsName already starts with one.
			// For example, CORE plus DB9 gives CORE_DB9, and CORE plus DB_9 gives CORE_DB_9.
			if (!dsName.startsWith(UNDERSCORE)) {
				name.append(UNDERSCORE);
			}
			name.append(dsName);
			return name.toString();
		}
		else if (deploymentSlot.equals(UNDERSCORE) && dsName.startsWith(UNDERSCORE))
		{
			// Datasource is prefixed with _ and deploymentSlot is "_" then the name stays the same
			return dsName;
		}
		else if	(deploymentSlot.equals(UNDERSCORE) && dsName.indexOf(UNDERSCORE) == -1)
		{
			// Datasource is NOT prefixed with _ and deploymentSlot is "_" then datasource prefixed with _
			// thus from end user perspective dn becomes _FRM for this case
			name.append(deploymentSlot);
			name.append(dsName);
			return name.toString();
		}
		else
		{
			// Covers any other slot that contains an underscore, and an "_" slot with a dsName
			// that has an underscore later in the name. The name is left unchanged.
			return dsName;
		}
	}
}
