/*
 * Gathers the settings for a ManagedFountClient and then builds it. The constructor fills each
 * target field that is still null with a value from the build config, the server context or the
 * environment. The fluent methods add change listeners and set the polling and retry settings.
 * build() sets the runtime config root and passes the builder itself to ManagedFountClientImpl,
 * whose constructor reads these protected fields directly, so every setting must be in place
 * before build() is called.
 */
package com.ebay.fount.managedfountclient;

import com.ebay.commons.translogcal.CalTransactionLoggerProvider;
import com.ebay.fount.fountclient.FountClientBuilder;
import com.ebay.fount.fountclient.util.FountRuntimeContext;
import com.ebay.fount.managedfountclient.event.FountDatasourceChangeListener;
import com.ebay.fount.managedfountclient.event.FountDscVersionChangeListener;
import com.ebay.fount.managedfountclient.vi.FountUtil;
import com.ebay.kernel.context.AppBuildConfig;
import com.ebay.kernel.context.RuntimeContext;
import com.ebay.kernel.context.ServerContext;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a {@link ManagedFountClient} using a fluent API.
 * <pre>
 *     ManagedFountClient managedFountClient = new ManagedFountClientBuilder()
 *         .refreshIntervalInMins(5)
 *         .retryAttemptsOnRefreshFailure(2)
 *         .addFountDscVersionChangeListener(dscVersionListener)
 *         .addFountDatasourceChangeListener(datasourceListener)
 *         .build();
 * </pre>
 */
public class ManagedFountClientBuilder extends FountClientBuilder {
    private static final Logger LOGGER = LoggerFactory.getLogger(ManagedFountClientBuilder.class);
    /**
     * Null listeners are skipped when added. These lists are handed to the client by reference,
     * not copied, so the client and the builder share the same list objects.
     */
    protected final List<FountDscVersionChangeListener> dscVersionChangeListeners = new ArrayList<FountDscVersionChangeListener>();
    protected final List<FountDatasourceChangeListener> datasourceChangeListeners = new ArrayList<FountDatasourceChangeListener>();
    /**
     * The client polls every 5 minutes and makes no retries unless these defaults are changed.
     */
    protected int refreshIntervalInMins = 5;
    protected int retryAttemptsOnRefreshFailure = 0;

    /**
     * Each lookup below runs only when its field is still null, so it fills a gap and never
     * replaces a value that is already set.
     */
    public ManagedFountClientBuilder() {
        this.txnLogger = CalTransactionLoggerProvider.instance().getTransactionLogger();

        if (this.dbEnv == null) {
            this.dbEnv = AppBuildConfig.getInstance().getDbEnv();
            // A null, empty or all-whitespace database environment from the build config falls
            // back to "prod".
            if ((this.dbEnv == null) || (this.dbEnv.trim().length() <= 0)) {
                this.dbEnv = "prod";
            }
        }

        if (this.deploymentSlot == null) {
            this.deploymentSlot = FountUtil.getDeploymentSlot();
        }

        if (this.dnsRegion == null) {
            this.dnsRegion = ServerContext.getDnsRegion();
        }

        if (this.pool == null) {
            this.pool = getPoolName();
        }

        if (this.poolType == null) {
            this.poolType = AppBuildConfig.getInstance().getPoolType();
        }

        if (this.appName == null) {
            // The APP_NAME environment variable takes priority, and the build config's deliverable
            // is used only when that variable is unset or empty.
            this.appName = System.getenv(ManagedFountClientBuilder.APP_NAME);
            if ((this.appName == null) || this.appName.isEmpty()) {
                this.appName = AppBuildConfig.getInstance().getDeliverable();
            }
        }

        if (this.hwType == null) {
            this.hwType = System.getenv(ManagedFountClientBuilder.HARDWARE_TYPE_PROP);
            // The hardware type is set to an empty string rather than left null when the
            // environment gives no value.
            if ((this.hwType == null) || this.hwType.isEmpty()) {
                this.hwType = "";
            }
        }

        if (this.host == null) {
            this.host = ServerContext.getHostName();
        }
    }

    @Override
    public ManagedFountClient build() {
        // The config root is set first, before the client is created.
        FountRuntimeContext.setConfigRoot(RuntimeContext.getExternalConfigRoot());

        return new ManagedFountClientImpl(this);
    }

    public ManagedFountClientBuilder addFountDscVersionChangeListener(FountDscVersionChangeListener val) {
        if (val != null) {
            this.dscVersionChangeListeners.add(val);
        }

        return this;
    }

    public ManagedFountClientBuilder addFountDatasourceChangeListener(FountDatasourceChangeListener val) {
        if (val != null) {
            this.datasourceChangeListeners.add(val);
        }

        return this;
    }

    /**
     * A value of zero or less is still stored, but it triggers a warning because the client then
     * does no polling for datasource changes.
     */
    public ManagedFountClientBuilder refreshIntervalInMins(int val) {
        if (val <= 0) {
            LOGGER.warn(
                    "Building Managed Fount Client with refresh interval {} , which means there is no polling to detect datasource related changes. Atleast build it to poll every 24 or 48 hours",
                    val);
        }
        this.refreshIntervalInMins = val;

        return this;
    }

    public ManagedFountClientBuilder retryAttemptsOnRefreshFailure(int val) {
        // Values above 50 throw IllegalArgumentException, while zero and negative values are
        // accepted as given.
        if (val > 50) {
            throw new IllegalArgumentException(
                    " If you have to retry more than 50 times, there must be some system issue " + val);
        }
        this.retryAttemptsOnRefreshFailure = val;
        return this;
    }
    
    /** The {@code HARDWARE_TYPE} environment variable holds the hardware type. */
    private static final String HARDWARE_TYPE_PROP = "HARDWARE_TYPE";
    private static final String SFX_CORE = "core";
    private static final String SFX_INTL = "intl";
    private static final String SFX_UNI = "uni";

    private static final String APP_NAME = "APP_NAME";
    private static String getPoolName() {
        String calPoolName = AppBuildConfig.getInstance().getCalPoolName();
        return rmvLocaleSuffix(calPoolName);
    }

    private static String rmvLocaleSuffix(String poolName) {
        String res = poolName;
        if (poolName != null && poolName.length() > 0) {
            // One trailing locale suffix is removed. "core" and "intl" are both four characters,
            // so one length serves both, and for example "mypoolintl" becomes "mypool" and
            // "mypooluni" becomes "mypool". Null, empty or unsuffixed names are returned
            // unchanged.
            if (poolName.endsWith(SFX_CORE) || poolName.endsWith(SFX_INTL))
                res = poolName.substring(0, poolName.length() - SFX_CORE.length());
            else if (poolName.endsWith(SFX_UNI))
                res = poolName.substring(0, poolName.length() - SFX_UNI.length());
        }
        return res;
    }
}
