package com.ebay.fount.managedfountclient.vi;

import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.KnownDatasources;
import com.ebay.fount.managedfountclient.FountDataSourceState;
import com.ebay.fount.managedfountclient.mgmt.FountDataSourceStateMgr;
import com.ebay.kernel.configuration.ConfigurationAttribute;
import com.ebay.kernel.configuration.ConfigurationAttributeChangeNotification;
import com.ebay.kernel.configuration.ConfigurationAttributeList;
import com.ebay.kernel.configuration.ConfigurationAttributesChangeNotification;
import com.ebay.kernel.configuration.ConfigurationListener;
import com.ebay.kernel.configuration.ConfigurationManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.management.Notification;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class implements the functionality to propagate markup/markdown in DAL to Fount.
 * 
 * This listener is invoked when the ebay.dal.DatabaseStatus changes as a result of markup/markdown
 * in DAL. The datasource name parameter can change in 2 ways:
 * 1. It can refer to a datasource name and then it can have an "AMU" suffix or no suffix at all,
 * for instance DB9, or DB9_AMU. This datasource names are known to Fount Client.
 * 2. It can refer to a group of datasources, and in this case the group has .all suffix, e.g. GLOBAL.all
 * which means all global datasoruces will be trated to go up or down based on the new value.
 */
public class FountMarkdownMarkupListener implements ConfigurationListener
{

    private static final Logger LOGGER = LoggerFactory.getLogger(FountMarkdownMarkupListener.class);

    private static final String ALL_DATASOURCES = "all";
    private static final String DOT_ALL = ".all";
    private static final String AMU = "AMU";

    /**
     * Only the first attribute in the batch is checked for an unchanged value and for the "all"
     * and ".all" names. Later attributes are collected as they come.
     */
    public void handleNotification(Notification notif, Object handback)
    {
        ConfigurationAttributeChangeNotification changed = null;

        if (notif instanceof ConfigurationAttributesChangeNotification)
        {
            ConfigurationAttributesChangeNotification theNotif =
                (ConfigurationAttributesChangeNotification) notif;
            List<ConfigurationAttributeChangeNotification> configAttrChangeNotifs =
                theNotif.getConfigurationAttributeChangeNotifications();
            
            Map<String, String> datasourceNameToState = new HashMap<String, String>();
            String dsName = null;
            String newVal = null;
            String oldVal = null;
            
            Iterator<ConfigurationAttributeChangeNotification> notifIterator =
                configAttrChangeNotifs.iterator();
            if (notifIterator.hasNext())
            { // get front one
                changed = notifIterator.next();
                dsName = changed.getAttributeName();
                newVal = (String) changed.getNewValue();
                oldVal = (String) changed.getOldValue();
                // If the first entry has the same value in any case, the whole batch is dropped,
                // including the later entries. A null newVal throws NullPointerException.
                if (newVal.equalsIgnoreCase(oldVal))
                {
                    return;
                }
                if (LOGGER.isWarnEnabled()) LOGGER.warn("MarkupMarkdown NOTIFYING Attribute Change :" + dsName + " New Value " +
                    newVal + " Old Value " + oldVal);

                try
                {
                    // An exact "all" ends handling before any entry is applied. Datasources must
                    // be marked up or down by name.
                    if (dsName.equals(ALL_DATASOURCES))
                    {
                        if (LOGGER.isWarnEnabled()) LOGGER.warn("Ignoring ALL datasources for fount, they have to markup datasource individually, newValue : " +
                            newVal + " oldvalue : " + oldVal);
                        return;
                    }
                    else if (dsName.endsWith(DOT_ALL))
                    {
                        // A group change goes straight to the configuration manager. It is not
                        // added to the map, so changeDataSourceState sees only the later entries.
                        changeGroupDataSourcesState(newVal, dsName);
                    }
                    else if (dsName.endsWith(AMU))
                    {
                        //ignore this marker datasource, as it does not show up in Fount db as a datasource.
                    }
                    else
                    {
                        datasourceNameToState.put(dsName, newVal);
                    }
                }
                catch (Exception ex)
                {
                    String msg = "Could not update data source status in configuration for " + dsName + " because of exception " + ex.toString();
                    getLogger().error(msg, ex);
                    // The exception is rethrown wrapped, so the later entries in the batch are not
                    // processed.
                    throw new FountClientException(msg, ex);
                }
            }
            while (notifIterator.hasNext())
            {
                changed = notifIterator.next();
                dsName = changed.getAttributeName();
                newVal = (String) changed.getNewValue();
                if (dsName.endsWith(AMU))
                {
                    //ignore this marker datasource, as it does not show up in Fount db as a datasource.
                    continue;
                }
                // Later entries are not compared with their old values and are not checked for
                // group names. A duplicate name keeps the last value.
                datasourceNameToState.put(dsName, newVal);
            }
            changeDataSourceState(datasourceNameToState);
        }


    }


    /**
     * Changes the state of all datasource in supplied group. The group name is supplied as
     * dsGroupName and currently this group name could be GLOBAL or a Partition name e.g. CORE
     * 
     * @param newVal
     *            the new state value
     * @param dsGroupName
     *            the group name, ending with .all
     */
    private void changeGroupDataSourcesState(String newVal, String dsGroupName)
    {
        // Does nothing when the kernel DAL is not initialized, because the group members are read
        // from ebay.dal.DatabaseStatus.
        if (FountUtil.isKernelDalInitialized() == false)
            return; // Kernel DAL not initalized so return

        try
        {
            FountDataSourceState newDataSourceState = FountDataSourceState.fromString(newVal);

            ConfigurationAttributeList attributes =
                ConfigurationManager.getInstance()
                    .getAttributes("ebay.dal.DatabaseStatus");
            // compute the prefix for the group
            int endIdx = dsGroupName.length() - DOT_ALL.length();
            // For example, "CORE.all" becomes the prefix "CORE_", which matches "CORE_DB1" but not
            // "COREX_DB1".
            String groupPrefix = dsGroupName.substring(0, endIdx) + "_";
            for (Iterator iter = attributes.iterator(); iter.hasNext();)
            {
                ConfigurationAttribute ca = (ConfigurationAttribute) iter.next();
                String dsName = ca.getName();
                String dsStateValue = ca.getValue().toString();

                // check if the starting of the name matches the group
                // and if it does then check if it doesn't end with .all e.g. CORE.all
                // this catches all markdowns where group has been markedown because
                // individual datsources should take precedence over group markdown
                // one possible side effect of this group markdown could be the state
                // doesn't change at all but this side effect occures for
                // very rare case and it would be hard to catch and solve
                // because this notification doesn't come often so can
                // be ignored for now

                if (dsName.startsWith(groupPrefix) && !dsName.endsWith(DOT_ALL))
                {
                    // An unparseable stored value makes fromString fail and abort the whole group,
                    // through the catch below.
                    boolean isDSStateSame =
                        (FountDataSourceState.fromString(dsStateValue).equals(newDataSourceState));
                    // if they are same state then don't invoke it
                    if (!isDSStateSame)
                    {
                        // set the state accordingly
                        ConfigurationAttribute newAttr =
                            new ConfigurationAttribute(dsName, newDataSourceState.getState());
                        // Writing each member back through the configuration manager notifies
                        // listeners per datasource, which may call back into this class.
                        ConfigurationManager.getInstance().setAttributeValue(
                            "ebay.dal.DatabaseStatus", newAttr, true /* sync */);
                    }

                }

            }

        }
        catch (Exception any)
        {
            String msg =
                "Failed to update status for " + dsGroupName + "datasources. Reason: " + any;
            getLogger().error(msg, any);
            throw new FountClientException(msg, any);
        }
    }

    /**
     * This method takes a Map which contains one or more datasources names with their modified
     * states and notifies Fount about change in their state.
     * 
     * @param dsToState
     *            datasource names mapped to their new states
     */
    private void changeDataSourceState(Map dsToState)
    {
        // iterate the map and notify Fount about change in state of each of them.

        for (Iterator iter = dsToState.entrySet().iterator(); iter.hasNext();)
        {
            Map.Entry entry = (Map.Entry) iter.next();
            String name = (String) entry.getKey();
            String val = (String) entry.getValue();
            // Names that Fount does not know are only logged. A failure for one datasource is
            // logged and the loop goes on with the others.
            if (isItKnownDatasourceToFount(name))
            { // notify fount only if it is known datasource
                try
                {
                    if (LOGGER.isWarnEnabled()) getLogger().warn("Updating datasource " + name + "  state in fount to " + val);
                    FountDataSourceStateMgr.updateFountDataSourceState(name, val);
                }
                catch (Exception e)
                {
                    String msg =
                        "State for dataource[" + name +
                            "] could not be updated, therefore its state will not be changed";
                    getLogger().error(msg, e);
                }
            }
            else if (LOGGER.isWarnEnabled())
            {
                getLogger().warn("datasource " + name + " is not known to fount client ");
            }
        }
    }


    private static Logger getLogger()
    {
        return LOGGER;
    }

    /**
     * Matches either the plain known name or its slot-prefixed managed form. For example, DB9
     * matches CORE_DB9 when the slot is CORE.
     */
    private boolean isItKnownDatasourceToFount(String dsName)
    {
        // check in the list of known datasources to Fount
        if (KnownDatasources.getKnownDatasources().contains(dsName))
            return true;

        for (String name : KnownDatasources.getKnownDatasources())
        {
            if (FountUtil.getManagedDatasourceName(name).equals(dsName))
                return true;
        }

        return false;
    }

}
