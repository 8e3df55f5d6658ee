/*
 * Adds change monitoring and management publishing to the base Fount client. The constructor takes
 * its settings and listener lists from the builder, and it creates a MonitorDscChanges poller only
 * when some listener is registered. Each fetch through getAndUpdateDatasources also publishes the
 * DSC version to JMX, registers each imported datasource as Up and adds it to the configuration
 * manager. The poller can call getDatasourcesIfModified, which sends a conditional request built
 * from the cached ETag and last-modified date, and updateCachedData, which applies a changed
 * response to the cache.
 */
package com.ebay.fount.managedfountclient;

import com.ebay.commons.translog.TransactionLogger;
import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.fountclient.FountClientException;
import com.ebay.fount.fountclient.FountClientImpl;
import com.ebay.fount.fountclient.FountDatasourceConfig;
import com.ebay.fount.fountclient.NotModifiedException;
import com.ebay.fount.managedfountclient.event.FountDatasourceChangeListener;
import com.ebay.fount.managedfountclient.event.FountDscVersionChangeListener;
import com.ebay.fount.managedfountclient.mgmt.FountDataSourceStateMgr;
import com.ebay.fount.managedfountclient.mgmt.FountDataSourceStatus;
import com.ebay.fount.managedfountclient.vi.FountUtil;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManagedFountClientImpl extends FountClientImpl implements ManagedFountClient {

    static {
        // Registers the markdown listener, status listener and component status once
        ManagedFountClientInit.initialize();
    }

    protected final List<FountDscVersionChangeListener> dscVersionStateListeners;
    protected final List<FountDatasourceChangeListener> datasourceChangeListeners;

    protected int refreshIntervalInMins;
    protected final int retryAttemptsOnRefreshFailure;

    protected MonitorDscChanges monitoringExecutor = null;

    private static final Logger LOGGER = LoggerFactory.getLogger(ManagedFountClientImpl.class);

    /**
     * Creates a new instance of ManagedFountClientImpl from the given builder.
     */
    protected ManagedFountClientImpl(ManagedFountClientBuilder builder) {
        super(builder);
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("creating ManagedFountClientImpl");
        }
        this.refreshIntervalInMins = builder.refreshIntervalInMins;
        this.retryAttemptsOnRefreshFailure = builder.retryAttemptsOnRefreshFailure;
        // These are the builder's own lists. Listeners added to the builder after build()
        // therefore appear here, but they do not start monitoring if both lists were empty when
        // the client was constructed.
        this.dscVersionStateListeners = builder.dscVersionChangeListeners;
        this.datasourceChangeListeners = builder.datasourceChangeListeners;

        // With no listeners, monitoringExecutor stays null, so shutdown() and
        // updatePollingIntervalToDetectDatasourceChange() do nothing for the poller.
        if ((this.dscVersionStateListeners != null && !this.dscVersionStateListeners.isEmpty())
                || (this.datasourceChangeListeners != null && !this.datasourceChangeListeners.isEmpty())) {
            /** monitor for changes only when someone listens for datasource or DSC version changes */
            this.monitoringExecutor = new MonitorDscChanges(this, this.txnLogger, this.datasourceChangeListeners,
                    this.dscVersionStateListeners, this.refreshIntervalInMins, this.retryAttemptsOnRefreshFailure);
        }
        // This replaces the inherited transaction type, so transactions started here, including
        // those in getDatasourcesIfModified, are logged under this name.
        this.transactionType = "ManagedFountClient";
    } 

    @Override
    protected DscResponse getAndUpdateDatasources(List<String> logicalDsNames) {
        // The base fetch runs first. The three publishing steps that follow each catch their own
        // exceptions, so a failure in one is logged, does not stop the others and never prevents
        // the response from being returned.
        DscResponse dscResponse = super.getAndUpdateDatasources(logicalDsNames);
        /*
         * Publish the DSC version and the datasource statuses to JMX and register the datasources
         * with the configuration manager.
         * */
        try {
            FountDataSourceStateMgr.updateFountDscVersion(dscResponse.dscinfo.getVersion());
        } catch (Exception e) {
            LOGGER.error("ManagedFountClient.getDatasourceConfig(" + logicalDsNames
                    + ") - got an exception while updating version in JMX ", e);
        }

        try {
            Set<String> datasourceNames = dscResponse.dsimports.keySet();
            for (String dsName : datasourceNames) {
                // Each datasource is registered under its deployment-slot-qualified name with the
                // state string "Up", whatever state it may have had before.
                FountDataSourceStateMgr.registerFountDataSource(new FountDataSourceStatus(
                        this.getManagedDatasourceName(dsName), FountDataSourceState.UP.toString()));
            }
        } catch (Exception e) {
            LOGGER.error("ManagedFountClient.getDatasourceConfig(" + logicalDsNames
                    + ") - got an exception while registering status in JMX ", e);
        }
        try {
            Set<String> datasourceNames = dscResponse.dsimports.keySet();
            for (String dsName : datasourceNames) {
                FountUtil.addFountDataSourceAttrToConfigurationManager(this.getManagedDatasourceName(dsName));
            }
        } catch (Exception e) {
            LOGGER.error(
                    "ManagedFountClient.getDatasources(" + logicalDsNames
                            + ") - got an exception while adding fount datasource to configuration manager ", e);
        }
        return dscResponse;
    }

    @Override
    public void shutdown() {
        if (null != this.monitoringExecutor) {
            this.monitoringExecutor.shutdown();
        }
    }


    /**
     * uses the ETag and LastModifiedDate the Fount Client fetches, and asks the Fount server for the tracked
     * datasources only if they are modified
     * @return DscResponse which is changed i.e. one which is modified, or null if no datasources are tracked
     * @throws NotModifiedException if the datasources are not modified
     */ 
    protected DscResponse getDatasourcesIfModified() {
        // Returning null here tells the caller that nothing is tracked, so no request is sent and
        // no change is reported.
        if (this.trackedLogicalDsNames == null || this.trackedLogicalDsNames.isEmpty()) {
            return null; //if we track zero datasources then there has been no change for us
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ManagedFountClientImpl.getDatasourcesIfModified() - executing");
        }
        TransactionLogger.TransactionCtx ctx = txnLogger.startTransaction(this.transactionType, "getDatasourcesIfModified",
                TransactionLogger.Nvp.pair("key", this.trackedLogicalDsNames));
        try {
            LOGGER.info("Enter into getDatasourcesIfModified request!");
            GenericUrl url = buildUrl(this.trackedLogicalDsNames, true);
            HttpRequest request = this.httpClientHelper.getRequestFactory().buildGetRequest(url);
            // Keep old fount header & add more if token is not empty
            HttpHeaders oldHeaders = request.getHeaders();
            HttpHeaders headers = new HttpHeaders();
            headers.set("x-ebay-deliverable-identity", oldHeaders.get("x-ebay-deliverable-identity"));
            headers.set("x-ebay-fount-client-identifier", oldHeaders.get("x-ebay-fount-client-identifier"));
            String tessToken = this.httpClientHelper.createTokenForTess();
            if(tessToken != null) {
                headers.set("authorization", Arrays.asList(tessToken));
                LOGGER.info("Set Token for getDatasourcesIfModified in tess!");
            }
            // conditional request based on the cached last modified date and eTag
            headers.setIfModifiedSince(this.lmd);
            headers.setIfNoneMatch(this.eTag);
            request.setHeaders(headers);
            DscResponse currentResponse = this.getEntity(request, DscResponse.class); // checks for NotModifiedException
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ManagedFountClientImpl.getDatasourcesIfModified() - done executing");
            }
            this.txnLogger.endTransaction(ctx, "0");
            return super.getDecryptedResponse(currentResponse);
        } catch (NotModifiedException e) {
            this.txnLogger.endTransaction(ctx, "0",
                    TransactionLogger.Nvp.pair("key", e.getMessage()));
            throw e;
        } catch (Exception e) {
            // Any other error ends the transaction as failed and is wrapped in
            // FountClientException.
            this.txnLogger.endTransaction(ctx, e);
            throw new FountClientException(e);
        }
    }

    void updateCachedData(DscResponse dscResponse) {
        // The response is applied only to the datasource names this client currently tracks.
        super.unpackAndUpdateCache(this.getKnownDatasourceNames(), dscResponse);
    }

    protected String getEtag() {
        return this.eTag;
    }

    protected String getLastModifiedDate() {
        return this.lmd;
    }

    protected List<String> getKnownDatasourceNames() {
        // This is a read-only view, not a copy, so later changes to the tracked list show through
        // it.
        return Collections.unmodifiableList(this.trackedLogicalDsNames);
    }

    protected String getManagedDatasourceName(String dsName) {
        return FountUtil.getManagedDatasourceName(this.deploymentSlot, dsName);
    }

    FountDatasourceConfig getCachedFountDatasourceConfig(String logicalDatasourceName) {
        return this.cachedData.get(logicalDatasourceName);
    }

    /** 
     * Updates the polling interval used to detect datasource changes and passes it on to the
     * monitoring executor, if there is one.
     */
    @Override
    public void updatePollingIntervalToDetectDatasourceChange(int pollingIntervalInMins) {
        // The new interval is stored even when there is no poller, and it is passed to the poller
        // only when one exists.
        this.refreshIntervalInMins = pollingIntervalInMins;
        if (null != this.monitoringExecutor) {
            this.monitoringExecutor.updateRefreshInterval(refreshIntervalInMins);
        }
    }
}
