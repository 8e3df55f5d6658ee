/*
 * Holds one datasource's connection and pool settings as a mutable bean: twenty private fields,
 * each with a getter and setter that store and return the value unchanged, plus equals, hashCode
 * and toString built over those same fields. No setter validates its input, and an unset field
 * keeps the Java default of null for strings and 0 for ints. Because equals and hashCode read
 * every field, calling any setter on an instance already used as a key in a hash-based collection
 * changes its hash, and that entry can then no longer be found by lookup.
 */
package com.ebay.fount.fountclient;

public class FountDatasourceConfig {
    /**
     * Plain string with no format check; it stays null until setUrl is called, and toString leaves
     * it out while it is null.
     */
    private String url;

    private String user;

    /**
     * Like the other int settings, this starts at 0 and toString always prints it, even when it
     * was never set.
     */
    private int idleTimeout;

    private int connectionTimeout;

    /**
     * Stored and returned exactly as given, and part of equals and hashCode, so two configs that
     * differ only in password are unequal and hash differently.
     */
    private String password;

    private String driverType;

    private int loggingOptions;

    private int appEnvId;

    /**
     * Nothing ties this to maxPoolSize; any pair of ints is stored, including a minimum above the
     * maximum.
     */
    private int minPoolSize;

    private int maxPoolSize;

    private int connRateThrottle;

    private int orphanTimeout;

    /**
     * Kept as a single opaque string; nothing in this class parses or splits it.
     */
    private String otherProps;

    private String dscPropName;

    private String dscDbcpName;

    private String dscLogicalGrpName;

    /**
     * Stored as one string; equals compares it whole with String.equals, so a difference in
     * spacing or ordering makes two configs unequal.
     */
    private String connectionPropertiesStr;

    private int totalStatementCacheSize;

    private String dscEntryName;

    /**
     * Hashed last, so it enters hashCode with multiplier 1, while appEnvId, hashed first, is
     * multiplied by 31 nineteen more times.
     */
    private int weight;

    /**
     * @return the url
     */
    public String getUrl() {
        // Returns the stored reference, which is null if setUrl was never called.
        return url;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        // Overwrites any earlier value; passing null returns the field to the unset state that
        // toString skips.
        this.url = url;
    }

    /**
     * @return the user
     */
    public String getUser() {
        return user;
    }

    /**
     * @param user
     *            the user to set
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * @return the idleTimeout
     */
    public int getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * @param idleTimeout
     *            the idleTimeout to set
     */
    public void setIdleTimeout(int idleTimeout) {
        // Accepts any int, zero and negatives included; there is no range check here.
        this.idleTimeout = idleTimeout;
    }

    /**
     * @return the connectionTimeout
     */
    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @param connectionTimeout
     *            the connectionTimeout to set
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password
     *            the password to set
     */
    public void setPassword(String password) {
        // Keeps the value as given; only toString replaces it with a placeholder.
        this.password = password;
    }

    /**
     * @return the driverType
     */
    public String getDriverType() {
        return driverType;
    }

    /**
     * @param driverType
     *            the driverType to set
     */
    public void setDriverType(String driverType) {
        this.driverType = driverType;
    }

    /**
     * @return the loggingOptions
     */
    public int getLoggingOptions() {
        return loggingOptions;
    }

    /**
     * @param loggingOptions
     *            the loggingOptions to set
     */
    public void setLoggingOptions(int loggingOptions) {
        this.loggingOptions = loggingOptions;
    }

    /**
     * @return the appEnvId
     */
    public int getAppEnvId() {
        return appEnvId;
    }

    /**
     * @param appEnvId
     *            the appEnvId to set
     */
    public void setAppEnvId(int appEnvId) {
        this.appEnvId = appEnvId;
    }

    /**
     * @return the minPoolSize
     */
    public int getMinPoolSize() {
        return minPoolSize;
    }

    /**
     * @param minPoolSize
     *            the minPoolSize to set
     */
    public void setMinPoolSize(int minPoolSize) {
        // Stored without comparison to the current maxPoolSize, so the order of setMinPoolSize and
        // setMaxPoolSize calls does not matter.
        this.minPoolSize = minPoolSize;
    }

    /**
     * @return the maxPoolSize
     */
    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    /**
     * @param maxPoolSize
     *            the maxPoolSize to set
     */
    public void setMaxPoolSize(int maxPoolSize) {
        this.maxPoolSize = maxPoolSize;
    }

    /**
     * @return the connRateThrottle
     */
    public int getConnRateThrottle() {
        return connRateThrottle;
    }

    /**
     * @param connRateThrottle
     *            the connRateThrottle to set
     */
    public void setConnRateThrottle(int connRateThrottle) {
        this.connRateThrottle = connRateThrottle;
    }

    /**
     * @return the orphanTimeout
     */
    public int getOrphanTimeout() {
        return orphanTimeout;
    }

    /**
     * @param orphanTimeout
     *            the orphanTimeout to set
     */
    public void setOrphanTimeout(int orphanTimeout) {
        this.orphanTimeout = orphanTimeout;
    }

    /**
     * @return the otherProps
     */
    public String getOtherProps() {
        return otherProps;
    }

    /**
     * @param otherProps
     *            the otherProps to set
     */
    public void setOtherProps(String otherProps) {
        this.otherProps = otherProps;
    }

    /**
     * @return the dscPropName
     */
    public String getDscPropName() {
        return dscPropName;
    }

    /**
     * @param dscPropName
     *            the dscPropName to set
     */
    public void setDscPropName(String dscPropName) {
        this.dscPropName = dscPropName;
    }

    /**
     * @return the dscDbcpName
     */
    public String getDscDbcpName() {
        return dscDbcpName;
    }

    /**
     * @param dscDbcpName
     *            the dscDbcpName to set
     */
    public void setDscDbcpName(String dscDbcpName) {
        this.dscDbcpName = dscDbcpName;
    }

    /**
     * @return the dscLogicalGrpName
     */
    public String getDscLogicalGrpName() {
        return dscLogicalGrpName;
    }

    /**
     * @param dscLogicalGrpName
     *            the dscLogicalGrpName to set
     */
    public void setDscLogicalGrpName(String dscLogicalGrpName) {
        this.dscLogicalGrpName = dscLogicalGrpName;
    }

    /**
     * @return the connectionPropertiesStr
     */
    public String getConnectionPropertiesStr() {
        return connectionPropertiesStr;
    }

    /**
     * @param connectionPropertiesStr
     *            the connectionPropertiesStr to set
     */
    public void setConnectionPropertiesStr(String connectionPropertiesStr) {
        this.connectionPropertiesStr = connectionPropertiesStr;
    }

    /**
     * @return the totalStatementCacheSize
     */
    public int getTotalStatementCacheSize() {
        return totalStatementCacheSize;
    }

    /**
     * @param totalStatementCacheSize
     *            the totalStatementCacheSize to set
     */
    public void setTotalStatementCacheSize(int totalStatementCacheSize) {
        // Any int is stored as is; toString prints it even when it is 0.
        this.totalStatementCacheSize = totalStatementCacheSize;
    }

    /**
     * @return the dscEntryName
     */
    public String getDscEntryName() {
        return dscEntryName;
    }

    /**
     * @param dscEntryName
     *            the dscEntryName to set
     */
    public void setDscEntryName(String dscEntryName) {
        this.dscEntryName = dscEntryName;
    }

    /**
     * @return the weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * @param weight
     *            the weight to set
     */
    public void setWeight(int weight) {
        // Like every setter here, it changes the value that hashCode and equals see from then on.
        this.weight = weight;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running value by 31 and adds the next field's contribution, so
        // the order of fields changes the result and swapping two int values usually changes the
        // hash.
        final int prime = 31;
        int result = 1;
        // Worked start: with appEnvId 2 and connRateThrottle 5, result goes 31*1+2 = 33, then
        // 31*33+5 = 1028. Int arithmetic wraps silently on overflow, which is normal after twenty
        // steps and still gives the same value for the same fields.
        result = prime * result + appEnvId;
        result = prime * result + connRateThrottle;
        // A null string contributes 0, which agrees with equals treating two null fields as equal.
        result = prime * result
                + ((connectionPropertiesStr == null) ? 0 : connectionPropertiesStr.hashCode());
        result = prime * result + connectionTimeout;
        result = prime * result + ((driverType == null) ? 0 : driverType.hashCode());
        result = prime * result + ((dscDbcpName == null) ? 0 : dscDbcpName.hashCode());
        result = prime * result + ((dscEntryName == null) ? 0 : dscEntryName.hashCode());
        result = prime * result + ((dscLogicalGrpName == null) ? 0 : dscLogicalGrpName.hashCode());
        result = prime * result + ((dscPropName == null) ? 0 : dscPropName.hashCode());
        result = prime * result + idleTimeout;
        result = prime * result + loggingOptions;
        result = prime * result + maxPoolSize;
        result = prime * result + minPoolSize;
        result = prime * result + orphanTimeout;
        result = prime * result + ((otherProps == null) ? 0 : otherProps.hashCode());
        // Password takes part in the hash just like every other string field.
        result = prime * result + ((password == null) ? 0 : password.hashCode());
        result = prime * result + totalStatementCacheSize;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        result = prime * result + ((user == null) ? 0 : user.hashCode());
        result = prime * result + weight;
        // Covers the same twenty fields that equals compares, so objects that are equal always
        // return the same hash.
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Returns true for the same reference before any field is read.
        if (this == obj) {
            return true;
        }
        // A null argument is unequal, as the general contract of Object.equals requires.
        if (obj == null) {
            return false;
        }
        // Uses instanceof rather than a class comparison, so an instance of a subclass can compare
        // equal when all twenty fields match.
        if (!(obj instanceof FountDatasourceConfig)) {
            return false;
        }
        FountDatasourceConfig other = (FountDatasourceConfig) obj;
        // Fields are checked in the same order hashCode mixes them. The first mismatch returns
        // false, so the fields after it are not read.
        if (appEnvId != other.appEnvId) {
            return false;
        }
        if (connRateThrottle != other.connRateThrottle) {
            return false;
        }
        // Null-safe comparison: two nulls count as equal, one null against a value counts as
        // unequal, and otherwise String.equals decides. Every string field below repeats this
        // pattern.
        if (connectionPropertiesStr == null) {
            if (other.connectionPropertiesStr != null) {
                return false;
            }
        }
        else if (!connectionPropertiesStr.equals(other.connectionPropertiesStr)) {
            return false;
        }
        if (connectionTimeout != other.connectionTimeout) {
            return false;
        }
        if (driverType == null) {
            if (other.driverType != null) {
                return false;
            }
        }
        else if (!driverType.equals(other.driverType)) {
            return false;
        }
        if (dscDbcpName == null) {
            if (other.dscDbcpName != null) {
                return false;
            }
        }
        else if (!dscDbcpName.equals(other.dscDbcpName)) {
            return false;
        }
        if (dscEntryName == null) {
            if (other.dscEntryName != null) {
                return false;
            }
        }
        else if (!dscEntryName.equals(other.dscEntryName)) {
            return false;
        }
        if (dscLogicalGrpName == null) {
            if (other.dscLogicalGrpName != null) {
                return false;
            }
        }
        else if (!dscLogicalGrpName.equals(other.dscLogicalGrpName)) {
            return false;
        }
        if (dscPropName == null) {
            if (other.dscPropName != null) {
                return false;
            }
        }
        else if (!dscPropName.equals(other.dscPropName)) {
            return false;
        }
        if (idleTimeout != other.idleTimeout) {
            return false;
        }
        if (loggingOptions != other.loggingOptions) {
            return false;
        }
        if (maxPoolSize != other.maxPoolSize) {
            return false;
        }
        if (minPoolSize != other.minPoolSize) {
            return false;
        }
        if (orphanTimeout != other.orphanTimeout) {
            return false;
        }
        if (otherProps == null) {
            if (other.otherProps != null) {
                return false;
            }
        }
        else if (!otherProps.equals(other.otherProps)) {
            return false;
        }
        // An unset password on one side and a set one on the other makes the configs unequal, even
        // when every other field matches.
        if (password == null) {
            if (other.password != null) {
                return false;
            }
        }
        else if (!password.equals(other.password)) {
            return false;
        }
        if (totalStatementCacheSize != other.totalStatementCacheSize) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        }
        else if (!url.equals(other.url)) {
            return false;
        }
        if (user == null) {
            if (other.user != null) {
                return false;
            }
        }
        else if (!user.equals(other.user)) {
            return false;
        }
        // Weight is compared last. Two configs that differ only in weight get through all nineteen
        // earlier checks before returning false here.
        if (weight != other.weight) {
            return false;
        }
        // Reached only when all twenty fields matched, which is what keeps equal objects
        // consistent with hashCode.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Null string fields are left out together with their label, while int fields always
        // print. A set password is shown as <redacted>, so this text never carries it.
        return "FountDatasourceConfig ["
                + (url != null ? "url=" + url + ", " : "")
                + (user != null ? "user=" + user + ", " : "")
                + "idleTimeout="
                + idleTimeout
                + ", connectionTimeout="
                + connectionTimeout
                + ", password="
                + (password != null ? "<redacted>" : null)
                + ", "
                + (driverType != null ? "driverType=" + driverType + ", " : "")
                + "loggingOptions="
                + loggingOptions
                + ", appEnvId="
                + appEnvId
                + ", minPoolSize="
                + minPoolSize
                + ", maxPoolSize="
                + maxPoolSize
                + ", connRateThrottle="
                + connRateThrottle
                + ", orphanTimeout="
                + orphanTimeout
                + ", "
                + (otherProps != null ? "otherProps=" + otherProps + ", " : "")
                + (dscPropName != null ? "dscPropName=" + dscPropName + ", " : "")
                + (dscDbcpName != null ? "dscDbcpName=" + dscDbcpName + ", " : "")
                + (dscLogicalGrpName != null ? "dscLogicalGrpName=" + dscLogicalGrpName + ", " : "")
                + (connectionPropertiesStr != null ? "connectionPropertiesStr="
                        + connectionPropertiesStr + ", " : "")
                + "totalStatementCacheSize="
                + totalStatementCacheSize
                + ", "
                + (dscEntryName != null ? "dscEntryName=" + dscEntryName + ", " : "")
                + "weight=" + weight + "]";
    }

}
