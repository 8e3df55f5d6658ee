/*
 * Holds a Fount lookup result as metadata plus three maps keyed by name: datasource configs, host
 * mappings to lists of names, and tnsnames pairs. The setters are package-private, so only code in
 * this package, such as FountResponseUtil, fills it. The getters return the stored maps
 * themselves, not copies.
 */
package com.ebay.fount.fountclient.response;

import com.ebay.fount.fountclient.FountDatasourceConfig;

import java.util.List;
import java.util.Map;

public class FountResponse {
    private FountResponseMetadata metadata;
    private Map<String, FountDatasourceConfig> configs;
    private Map<String, List<String>> hostmappings;
    private Map<String, FountResponseTnsnames> tnsnames;

    public FountResponseMetadata getMetadata() {
        return metadata;
    }

    public Map<String, FountDatasourceConfig> getConfigs() {
        return configs;
    }

    public Map<String, List<String>> getHostmappings() {
        return hostmappings;
    }

    public Map<String, FountResponseTnsnames> getTnsnames() {
        return tnsnames;
    }

    void setMetadata(FountResponseMetadata metadata) {
        this.metadata = metadata;
    }

    void setConfigs(Map<String, FountDatasourceConfig> configs) {
        this.configs = configs;
    }

    void setHostmappings(Map<String, List<String>> hostmappings) {
        this.hostmappings = hostmappings;
    }

    void setTnsnames(Map<String, FountResponseTnsnames> tnsnames) {
        this.tnsnames = tnsnames;
    }
}
