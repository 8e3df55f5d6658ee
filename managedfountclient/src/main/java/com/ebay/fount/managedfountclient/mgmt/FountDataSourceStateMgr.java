/*
 * Keeps each Fount datasource's state and the DSC version in two places: the
 * FountDataSourcesMetadataInMemory store and MBeans on the platform MBean server. Datasource
 * MBeans are named NAME_PREFIX plus the datasource name, and a single DSC_INFO MBean holds the
 * version. Writers update the in-memory store first and then the MBean, registering one when none
 * exists. Readers query MBean attributes, so reading an unregistered name fails with
 * IllegalArgumentException.
 */
package com.ebay.fount.managedfountclient.mgmt;

import com.ebay.fount.managedfountclient.FountDataSourceState;

import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.Set;

import javax.management.Attribute;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class FountDataSourceStateMgr {
	private static final String NAME_PREFIX = "com.ebay.fount:datasource=";
	private static final String DSC_INFO = "com.ebay.fount:fountclient=dscinfo";
	
	private static final String FOUNT_DS_STATUS = "FountDataSourceStatus";
	private static final String FOUNT_DS_NAME = "FountDataSourceName";
	private static final String DSC_VERSION = "DscVersion";
	
	private static final MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();

	private FountDataSourceStateMgr() {

	}

	public static void registerFountDataSource(FountDataSourceStatus mbean) {
		try {
			ObjectName name = new ObjectName(NAME_PREFIX + mbean.getFountDataSourceName());
			// A name already registered is silently kept, so the existing MBean and its state win
			// over the new one; other failures, such as a malformed name, become
			// IllegalArgumentException.
			mbs.registerMBean(mbean, name);
		} catch (InstanceAlreadyExistsException e) {
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static void registerFountDscInfoMBean(FountDscInfo mbean) {
		try {
			ObjectName name = new ObjectName(DSC_INFO);
			mbs.registerMBean(mbean, name);
		} catch (InstanceAlreadyExistsException e) {
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static FountDataSourceState getFountDataSourceState(String fountDsName) {
		try {
			ObjectName name = new ObjectName(NAME_PREFIX + fountDsName);
			// With no MBean registered for the name, getAttribute fails, and that surfaces as
			// IllegalArgumentException rather than a default state.
			return getFountDsStateWithObjectName(name);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static boolean isFountDataSourceRegistered(String fountDsName){	
		try {
			if (fountDsName == null) {
				return false;
			}
			
			ObjectName name = new ObjectName(NAME_PREFIX + fountDsName);
			// getObjectInstance throws InstanceNotFoundException for an unknown name, which the
			// catch turns into false.
			Object obj = mbs.getObjectInstance(name);
			if(obj == null){
				return false;
			}
		} catch (Exception e) {
			return false;
		} 
		
		return true;
	}

	private static FountDataSourceState getFountDsStateWithObjectName(ObjectName name) {
		try {
			Object state = null;
			if (name != null) {
				state = mbs.getAttribute(name, FOUNT_DS_STATUS);
				if (state != null) {
					return FountDataSourceState.fromString((String) state);
				} 
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		// Only a null status attribute yields GOOD; any lookup or parse failure is wrapped in
		// IllegalArgumentException.
		return FountDataSourceState.GOOD;
	}

	public static void updateFountDataSourceState(String fountDsName, String fountDsState) {
		// validation of fountDsState value
		FountDataSourceState.fromString(fountDsState);

		// Resolved before the in-memory write; the map is keyed by fountDsName whatever object
		// name the lookup returns.
		ObjectName objName = getObjectName(fountDsName);
		FountDataSourcesMetadataInMemory.setFountDataSourceState(fountDsName, fountDsState);

		updateMBean(objName, fountDsName, fountDsState);
	}
	
	public static int getFountDscVersion() {
		try {
			ObjectName name = new ObjectName(DSC_INFO);
			Object state = null;
			
			state = mbs.getAttribute(name, DSC_VERSION);
			// A null attribute reports -1; an unregistered DSC_INFO MBean throws instead.
			if (state != null) 
				return (Integer)state;
			else
				return -1;
				
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	public static void updateFountDscVersion(int dscVersion) {
		// Zero passes this check but setFountDscVersion ignores values below 1, so 0 reaches the
		// MBean while the in-memory current version stays unchanged.
		if(dscVersion < 0) throw new IllegalStateException(" fount dsc version cannot be "+dscVersion);

		ObjectName name = getDscInfoObjectName();		
		FountDataSourcesMetadataInMemory.setFountDscVersion(dscVersion);
		updateMBean(name, dscVersion);
	}

	private static ObjectName getObjectName(String fountDsName) {
		// Matches on the FountDataSourceName attribute of each MBean whose canonical name contains
		// NAME_PREFIX, not on the object name itself; a failed attribute read skips that MBean,
		// and with no match a name is built from the prefix.
		Set<ObjectName> allObjectNames = mbs.queryNames(null, null);
		for (ObjectName objectName : allObjectNames) {
			int index = objectName.getCanonicalName().indexOf(NAME_PREFIX);
			if (index != -1) {
				
				Object aname = null;
				try {
					aname = mbs.getAttribute(objectName, FOUNT_DS_NAME);
					if (fountDsName.equals(aname)) {
						return objectName;
					}
				} catch (Exception e) {
				}
			}
		}
		try {
			return new ObjectName(NAME_PREFIX + fountDsName);
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		} 
	}
	
	private static ObjectName getDscInfoObjectName() {
		// Returns the first registered name containing DSC_INFO, or else builds it, so updateMBean
		// can register under that name.
		Set<ObjectName> allObjectNames = mbs.queryNames(null, null);
		for (ObjectName objectName : allObjectNames) {
			int index = objectName.getCanonicalName().indexOf(DSC_INFO);
			if (index != -1) {
				return objectName;
			}
		}
		try {
			return new ObjectName(DSC_INFO);
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Unlike the three-argument overload, this one never registers: a missing MBean or a null
	 * status is left as it is.
	 */
	private static void updateMBean(ObjectName name, String fountDsState) {
		if (name != null) {
			boolean update = true;
			Object state = null;
			try {
				state = mbs.getAttribute(name, FOUNT_DS_STATUS);
			} catch (InstanceNotFoundException ie) {
				update = false;
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			
			if (update && state != null) {
				internalUpdate(name, state, fountDsState);
			} 
		}
	}

	private static void updateMBean(ObjectName objName, String fountDsName, String fountDsState) {
		if (objName != null) {
			boolean update = true;
			Object state = null;
			try {
				state = mbs.getAttribute(objName, FOUNT_DS_STATUS);
			} catch (InstanceNotFoundException ie) {
				update = false;
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}

			if (update && state != null) {
				internalUpdate(objName, state, fountDsState);
			} else {
				// A missing MBean or a null status leads to registration; if the name is already
				// taken with a null status, registerFountDataSource ignores the duplicate.
				registerFountDataSource(new FountDataSourceStatus(fountDsName, fountDsState));
			} 
		}
	}

	private static void internalUpdate(ObjectName objName, Object state, String fountDsState) {
		// Compares ignoring case and writes only on a real change; setAttribute reaches
		// FountDataSourceStatus's setter, which sends the change notification.
		if (!((String) state).equalsIgnoreCase(fountDsState)) {
			try {
				Attribute attr = new Attribute(FOUNT_DS_STATUS, fountDsState);
				mbs.setAttribute(objName, attr);
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
		}
	}

	private static void updateMBean(ObjectName name, int dscVersion) {
		if (name != null) {
			boolean update = true;
			Object state = null;
			try {
				state = mbs.getAttribute(name, DSC_VERSION);
			} catch (InstanceNotFoundException ie) {
				update = false;
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}

			if (update && state != null) {
				// Unboxes the stored Integer; an equal version skips the write.
				if ((Integer)state != dscVersion) {
					try {
						Attribute attr = new Attribute(DSC_VERSION, dscVersion);
						mbs.setAttribute(name, attr);
					} catch (Exception e) {
						throw new IllegalArgumentException(e);
					}
				}
			} else {
				registerFountDscInfoMBean(new FountDscInfo(dscVersion));
			}
		}
	}

	/**
	 * The in-memory entries get UP's string while each registered datasource MBean is set to
	 * GOOD's; MBeans are only updated here, never registered.
	 */
	public static void markUpAllFountDataSources() {
		FountDataSourcesMetadataInMemory.markUpAllFountDataSources();

		Set<ObjectName> allObjectNames = mbs.queryNames(null, null);
		for (ObjectName objectName : allObjectNames) {
			int index = objectName.getCanonicalName().indexOf(NAME_PREFIX);
			if (index != -1) {
				updateMBean(objectName, FountDataSourceState.GOOD.toString());
			}
		}
	}

	public static Properties getAllFountDataSourcesStatus() {
		Properties result = new Properties();

		Set<ObjectName> allObjectNames = mbs.queryNames(null, null);
		for (ObjectName objectName : allObjectNames) {
			int index = objectName.getCanonicalName().indexOf(NAME_PREFIX);
			if (index != -1) {
				FountDataSourceState state = getFountDsStateWithObjectName(objectName);
				// The key is the canonical name minus the prefix length, so
				// com.ebay.fount:datasource=orders gives orders; this relies on the name starting
				// with NAME_PREFIX.
				result.setProperty(objectName.getCanonicalName().substring(NAME_PREFIX.length()),
						state.toString());
			}
		}

		return result;
	}

}
