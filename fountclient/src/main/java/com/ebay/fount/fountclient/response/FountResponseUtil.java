/*
 * Converts the DscResponse bean into the client's FountResponse types. newFountResponse copies the
 * metadata, wraps each datasource import as a FountDatasourceConfig and wraps each tnsnames entry
 * as a FountResponseTnsnames. getFountDatasourceConfig resolves one logical name, going through
 * the host mappings when there are any. Each conversion builds new config objects, so callers may
 * change them without touching the source bean.
 */
package com.ebay.fount.fountclient.response;

import com.ebay.fount.beans.DsImportEntry;
import com.ebay.fount.beans.DscResponse;
import com.ebay.fount.beans.DscResponseTnsnames;
import com.ebay.fount.fountclient.FountDatasourceConfig;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FountResponseUtil {

    private FountResponseUtil() {
    }

    /**
     * Copies each listed field from the import entry into a new config; a null entry throws
     * NullPointerException.
     */
    public static FountDatasourceConfig newFountDatasourceConfig(DsImportEntry entry) {
        FountDatasourceConfig config = new FountDatasourceConfig();
        config.setAppEnvId(entry.getAppEnvId());
        config.setConnectionPropertiesStr(entry.getConnectionPropertiesStr());
        config.setConnectionTimeout(entry.getConnectionTimeout());
        config.setConnRateThrottle(entry.getConnRateThrottle());
        config.setDriverType(entry.getDriverType());
        config.setDscDbcpName(entry.getDscDbcpName());
        config.setDscEntryName(entry.getDscEntryName());
        config.setDscLogicalGrpName(entry.getDscLogicalGrpName());
        config.setDscPropName(entry.getDscPropName());
        config.setIdleTimeout(entry.getIdleTimeout());
        config.setLoggingOptions(entry.getLoggingOptions());
        config.setMaxPoolSize(entry.getMaxPoolSize());
        config.setMinPoolSize(entry.getMinPoolSize());
        config.setOrphanTimeout(entry.getOrphanTimeout());
        config.setOtherProps(entry.getOtherProps());
        config.setPassword(entry.getPassword());
        config.setTotalStatementCacheSize(entry.getTotalStatementCacheSize());
        config.setUrl(entry.getUrl());
        config.setUser(entry.getUser());
        config.setWeight(entry.getWeight());
        return config;
    }

    public static FountResponse newFountResponse(DscResponse dscResponse) {
        FountResponse fountResponse = new FountResponse();
        // The metadata constructor turns null names from dscinfo into empty strings.
        fountResponse.setMetadata(new FountResponseMetadata(dscResponse.dscinfo
                                        .getVersion(),
                                        dscResponse.dscinfo.getLastModifiedDate(),
                                        dscResponse.dscinfo.getDigest(),
                                        dscResponse.dscinfo
                                                        .getChecksum(),
                                        dscResponse.dscinfo.getDbenv(),
                                        dscResponse.dscinfo.getDeplslot(),
                                        dscResponse.dscinfo.getDnsregion(),
                                        dscResponse.dscinfo.getPool(),
                                        dscResponse.dscinfo.getHwtype(),
                                        dscResponse.dscinfo.getHost()));

        // The host mapping map is stored as is, so the response and the source bean share it.
        fountResponse.setHostmappings(dscResponse.hostmappings);

        // ConcurrentHashMap rejects null keys and values, so a null key in dsimports throws
        // NullPointerException. Values are never null, since the converter always returns a new
        // config.
        Map<String, FountDatasourceConfig> configs =
            new ConcurrentHashMap<String, FountDatasourceConfig>(dscResponse.dsimports
                            .size());
        for (Map.Entry<String, DsImportEntry> entry : dscResponse.dsimports
                        .entrySet()) {
            configs.put(entry.getKey(), newFountDatasourceConfig(entry.getValue()));
        }
        fountResponse.setConfigs(configs);

        Map<String, FountResponseTnsnames> tnsnames =
            new ConcurrentHashMap<String, FountResponseTnsnames>(dscResponse.tnsnames
                            .size());
        // The same null-key rule holds here, and a null tnsnames value throws when its getters are
        // called.
        for (Map.Entry<String, DscResponseTnsnames> entry : dscResponse.tnsnames
                        .entrySet()) {
            tnsnames.put(entry.getKey(), newFountResponseTnsnames(entry.getValue()));
        }
        fountResponse.setTnsnames(tnsnames);

        return fountResponse;
    }

    private static FountResponseTnsnames newFountResponseTnsnames(
                                                                  DscResponseTnsnames tnsNames) {
        return new FountResponseTnsnames(tnsNames.getWin(), tnsNames.getUnix());
    }

    /**
     * Returns null when the name resolves to no import entry; otherwise it returns a new config
     * built from that entry.
     */
    public static FountDatasourceConfig getFountDatasourceConfig(String logicalDsName,
                                                                 DscResponse response) {
        DsImportEntry entry = getDsImportEnty(logicalDsName, response);
        if (entry != null) {
            return FountResponseUtil.newFountDatasourceConfig(entry);
        }
        return null;
    }

    /**
     * With no host mappings, the logical name is looked up directly in dsimports. Otherwise each
     * host key whose list contains the name selects dsimports.get(key), and the loop keeps going,
     * so the last match in iteration order wins. For example, mappings {hostA: [ds1, ds2]} resolve
     * ds2 to dsimports.get("hostA"), while ds3 yields null even if dsimports has a ds3 key.
     */
    private static DsImportEntry getDsImportEnty(String logicalName,
                                                 DscResponse response) {
        DsImportEntry entry = null;
        if (response.hostmappings.isEmpty()) {
            entry = response.dsimports.get(logicalName);
        } else {
            for (String key : response.hostmappings.keySet()) {
                List<String> logicals = response.hostmappings.get(key);
                if (logicals.contains(logicalName)) {
                    entry = response.dsimports.get(key);
                }
            }
        }
        return entry;
    }
}
