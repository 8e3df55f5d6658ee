package com.ebay.fount.managedfountclient.vi;

import com.ebay.fount.managedfountclient.mgmt.FountDataSourceStateMgr;
import com.ebay.kernel.configuration.ConfigurationAttribute;
import com.ebay.kernel.configuration.ConfigurationManager;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Forwards Fount status changes to two places: the configuration manager category and
 * FountDataSourceStateMgr.
 */
public class FountDataSourceStatusListener implements NotificationListener
{
    private static final Logger LOGGER = LoggerFactory.getLogger(FountDataSourceStatusListener.class);

    /**
     * Notification handler for datasources state changes. This method notifies all consumers of
     * configuration manager and notifies Fount registered state maps.
     */
    @Override
    public void handleNotification(Notification notif, Object handback)
    {
        // Notifications of any other type are ignored without logging.
        if (notif instanceof AttributeChangeNotification)
        {
            AttributeChangeNotification theNotif =
                (AttributeChangeNotification) notif;
            String dsName = theNotif.getAttributeName();
            // Assumes the new value is a String. Any other type makes this cast throw
            // ClassCastException.
            String newValue = (String) theNotif.getNewValue();

            if (LOGGER.isWarnEnabled()) LOGGER.warn("NOTIFYING Attribute Change :" + dsName + " New Value " + newValue);
            // Runs before the state manager update. Failures in this call are logged and
            // swallowed, so the state manager update still happens.
            notifyConfigurationManager(dsName, newValue);
            FountDataSourceStateMgr.updateFountDataSourceState(dsName, newValue);

        }
    }


    /**
     * This updates the ebay.dal.DatabaseStatus category in the Configuration Manager
     */
    private void notifyConfigurationManager(String dsName, String newValue)
    {
    		try {
        		// Apps that have not initialized the kernel DAL have no ebay.dal.DatabaseStatus
        		// category, so the configuration write is skipped.
        		if (FountUtil.isKernelDalInitialized()) {
        	        // if the data source is modified, change the status on the configuration
        			ConfigurationManager mgr = ConfigurationManager.getInstance();
        	        ConfigurationAttribute attr = new ConfigurationAttribute(dsName, newValue);
        	        mgr.setAttributeValue("ebay.dal.DatabaseStatus", attr);            			
        		}
			} catch (Exception e) {
				LOGGER.error("Could not update data source status in configuration for " + dsName, e);
			} 

    }
}
