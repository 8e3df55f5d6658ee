package com.ebay.fount.managedfountclient;

import com.ebay.fount.fountclient.FountClient;

/**
 * This extends the FountClient for any additional management features. 
 * As of now this can be used to Register For DSC change related listeners.
 *
 */
public interface ManagedFountClient extends FountClient {

    /**
     * Updates the interval, in minutes, at which the client polls to detect datasource changes.
     *
     */
    public void updatePollingIntervalToDetectDatasourceChange(int pollingIntervalInMins);

    /**
     * Shutdown the managed fount client. this will stop the async polling thread etc etc. 
     * 
     * If service creates a new ManagedFountClient and doesnot use or doest maintain it (but still want to remove the polling thread ) 
     * they should call this
     *   - ((ManagedFountClientImpl)fountClient).shutdown();
     */
    public void shutdown();

}
