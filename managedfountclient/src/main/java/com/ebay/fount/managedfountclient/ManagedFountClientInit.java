/*
 * Registers process-wide management hooks for the first client class to load: a database status
 * configuration listener, a datasource status notification listener and a component status entry.
 * Each registration logs and absorbs its own exception, so one failure does not block the other
 * two.
 */
package com.ebay.fount.managedfountclient;

import com.ebay.fount.managedfountclient.mgmt.FountClientInfoComponentStatus;
import com.ebay.fount.managedfountclient.mgmt.FountDsStateNotifMgr;
import com.ebay.fount.managedfountclient.vi.FountDataSourceStatusListener;
import com.ebay.fount.managedfountclient.vi.FountMarkdownMarkupListener;
import com.ebay.fount.managedfountclient.vi.FountUtil;
import com.ebay.kernel.configuration.ConfigurationListener;
import com.ebay.kernel.configuration.ConfigurationManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagedFountClientInit {
    private static final Logger LOGGER = LoggerFactory.getLogger(ManagedFountClientInit.class);
    private static volatile boolean initialized = false;

    private ManagedFountClientInit() {

    }

    public static void initialize() {
        // The flag is set only after all three steps have run, whether or not they succeeded, so a
        // registration that failed is not retried by later calls.
        if (!initialized) {
            registerFountMarkdownListener();
            registerFountDataSourceStatusListener();
            registerFountClientComponentStatus();
            initialized = true;
        }
    }

    private static void registerFountMarkdownListener() {
        try {
            // The markdown listener is registered only when kernel DAL is initialized; otherwise
            // this step is skipped without any log message.
            if(FountUtil.isKernelDalInitialized()){
                ConfigurationListener dbListener = new FountMarkdownMarkupListener();
                ConfigurationManager.getInstance()
                       .addConfigurationListener(dbListener, "ebay.dal.DatabaseStatus");
            }
           
        } catch (Exception e) {
            LOGGER.error("Exception in registerFountMarkdownListener", e);
        }
    }

    private static void registerFountDataSourceStatusListener() {

        try {
            final FountDataSourceStatusListener listener = new FountDataSourceStatusListener();
            FountDsStateNotifMgr.registerNotificationListener(listener);
        } catch (Exception e) {
            LOGGER.error("Exception in registerFountDataSourceStatusListener", e);
        }

    }

    private static void registerFountClientComponentStatus() {

        try {
            FountClientInfoComponentStatus.createAndRegister();
        } catch (Exception e) {
            LOGGER.error("Exception in registerFountClientComponentStatus", e);
        }

    }
}
