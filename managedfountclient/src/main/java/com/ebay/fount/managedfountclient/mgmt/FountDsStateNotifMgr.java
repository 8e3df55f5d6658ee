/*
 * Broadcasts JMX attribute-change notifications about data source status through a single static
 * broadcaster that all callers share. Listeners added through registerNotificationListener receive
 * each notification sent after they register. sendNotification skips a change whose old and new
 * values match, ignoring case.
 */
package com.ebay.fount.managedfountclient.mgmt;

import javax.management.AttributeChangeNotification;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;

public class FountDsStateNotifMgr
{

    private static final NotificationBroadcasterSupport notif =
            new NotificationBroadcasterSupport();
    /**
     * Shared by all senders: each sent notification takes the current value, then advances it by
     * one.
     */
    private static volatile long notifSequenceNumber = 1;

    private static final String FDS_STATUS = "FDS_Status";
    private static final String STRING = "String";
    private static final String SOURCE = "FountClient";
    
    public static final String	CONFIG_FOUNT_DATASOURCE_STATUS = "ebay.fount.FountDataSourceStatus";

    private FountDsStateNotifMgr()
    {
    }

    /**
     * Registers a notification listener with this notification manager, without filter or handback.
     * 
     * @param listener
     *            the listener to register
     */
    public static void registerNotificationListener(NotificationListener listener)
    {
        notif.addNotificationListener(listener, null/* filter */, null/* handback */);
    }

    /**
     * oldValue must be non-null because equalsIgnoreCase is called on it. For example, "UP" to
     * "up" sends nothing, while "UP" to "DOWN" sends one notification.
     */
    public static void sendNotification(String name, String oldValue, String newValue)
    {
    	// only notify when the status actually changes
    	if(!oldValue.equalsIgnoreCase(newValue))
        {
            Notification n = new AttributeChangeNotification(SOURCE, notifSequenceNumber++,
                System.currentTimeMillis(), FDS_STATUS, name, STRING, oldValue, newValue);
            notif.sendNotification(n);
        }
    	
    }
}
