package com.ebay.fount.fountclient;

import com.ebay.fount.fountclient.response.FountResponse;

/**
 * the main entry point for the Fount context service used to make queries against
 * datasource information
 *
 */
public interface FountClient
{
    /**
     * fires a query to collect datasource information for a series of datasource names
     * (the information in the response will match what is stored in Fount and not what
     * the is provided in whitelisted format).
     *
     * @param dsNames a list of the datasource names to gather information for
     * @return an instance of FountResponse with the values for the requested datasources
     */
    FountResponse getDatasourceInformation(final String... dsNames);

    /**
     * Fetches a populated FountDatasourceConfig (the information in the response will match what is stored in Fount and not what
     * the is provided in whitelisted format) given a logical datasource name.
     *
     * FountDatasourceConfig is a pre-defined model that wraps up the results from a FountResponse
     *
     * @param dsName the datasource name of the datasource
     * @return an initialized instance of FountDataSourceConfig (or null if there are no
     *         datasource elements for the given logical datasource name)
     */
    FountDatasourceConfig getDatasourceConfig(final String dsName);
}
