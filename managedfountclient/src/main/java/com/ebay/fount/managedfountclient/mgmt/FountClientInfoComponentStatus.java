/*
 * Reports Fount client details as a component registered with the kernel component registry: a
 * fixed name, alias and status, plus one property map. The map holds the client version from the
 * package manifest, the known datasources and their modification history from KnownDatasources.
 * After those come each datasource's state string from FountDataSourcesMetadataInMemory, read
 * fresh on every getProperties call.
 */
package com.ebay.fount.managedfountclient.mgmt;

import com.ebay.fount.fountclient.KnownDatasources;
import com.ebay.kernel.component.ComponentStatus;
import com.ebay.kernel.component.Registration;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FountClientInfoComponentStatus implements ComponentStatus {

	public static final String COMPONENT_NAME = "FountClientInformation";
	public static final String COMPONENT_ALIAS = "fountclientinformation";
	public static final String COMPONENT_STATUS = "Loaded";
	public static final String PROP_FC_VERSION = "FountClient Version";
	public static final String PROP_DS_FETCHED = "Datasources Fetched";
	public static final String PROP_DS_MODIFIED_DATES = "Datasources Modified Dates";
	private static final String DEFAULT_FC_VERSION = "UNKNOWN";

	/**
	 * The constructor is private, so this is the only way to get an instance, and every instance
	 * is registered.
	 */
	public static FountClientInfoComponentStatus createAndRegister() {
		FountClientInfoComponentStatus componentStatus = new FountClientInfoComponentStatus();
		Registration.registerComponent(componentStatus);
		return componentStatus;
	}

	private FountClientInfoComponentStatus() {
	}

	@Override
	public String getName() {
		return COMPONENT_NAME;
	}

	@Override
	public String getAlias() {
		return COMPONENT_ALIAS;
	}

	@Override
	public String getStatus() {
		return COMPONENT_STATUS;
	}

	@Override
	public List<Map<String, Object>> getProperties() {
		// The list always holds exactly one map; LinkedHashMap keeps the three fixed properties
		// ahead of the per-datasource states.
		List<Map<String, Object>> objPropertiesList = new LinkedList<Map<String, Object>>();
		Map<String, Object> objPropertiesMap = new LinkedHashMap<String, Object>();
		objPropertiesMap.put(PROP_FC_VERSION, getFountClientVersion());
		objPropertiesMap.put(PROP_DS_FETCHED, getDatasourcesFetched());
		objPropertiesMap.put(PROP_DS_MODIFIED_DATES, getDatasourcesModifiedDates());

		Map<String, String> fountDatasourcesState = FountDataSourcesMetadataInMemory
				.getAllFountDatasourcesState();

		// Datasource names become keys directly, so a datasource named like one of the fixed
		// property keys would replace that value.
		for (Map.Entry<String, String> entry : fountDatasourcesState.entrySet()) {
			objPropertiesMap.put(entry.getKey(), fountDatasourcesState.get(entry.getKey()));
		}

		objPropertiesList.add(objPropertiesMap);
		return objPropertiesList;
	}

	/**
	 * Falls back from the manifest Implementation-Version to the Specification-Version, and then
	 * to UNKNOWN, when each is null or blank.
	 */
	private String getFountClientVersion() {
		String fcVersion = null;
		Package objPackage = this.getClass().getPackage();

		if (objPackage != null) {
			fcVersion = this.getClass().getPackage().getImplementationVersion();
		}

		if (fcVersion == null || fcVersion.trim().isEmpty()) {
			fcVersion = this.getClass().getPackage().getSpecificationVersion();
		}

		if (fcVersion == null || fcVersion.trim().isEmpty()) {
			fcVersion = DEFAULT_FC_VERSION;
		}

		return fcVersion;
	}

	private String getDatasourcesFetched() {
		Set<String> names = KnownDatasources.getKnownDatasources();
		// An absent or empty set reports the same UNKNOWN placeholder as the version; otherwise
		// Set.toString gives a form like [a, b].
		if (names == null || names.isEmpty() == true) {
			return DEFAULT_FC_VERSION;
		} else {
			return names.toString();
		}
	}

	private String getDatasourcesModifiedDates() {

		return KnownDatasources.getDatasourcesModifiedDatesHistory();
	}
}
