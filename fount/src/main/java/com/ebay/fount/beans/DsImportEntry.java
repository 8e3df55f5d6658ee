/*
 * Holds ten String and ten int values, set and read through getters and setters that check
 * nothing. equals compares all twenty fields, hashCode mixes all twenty, and toString prints all
 * twenty with the password masked. clone makes a field-by-field copy, and since every field is a
 * primitive or an immutable String, the copy can be changed without touching the original. Int
 * fields start at 0 and String fields at null until a setter runs, and those starting values count
 * in equality like any other.
 */
package com.ebay.fount.beans;

/**
 * Implementing Cloneable is what lets the Object.clone call inside clone succeed instead of
 * throwing CloneNotSupportedException.
 */
public class DsImportEntry implements Cloneable {
   private String url;
   private String user;
   /**
    * Int values like this one take whatever a setter gives, including 0 and negatives, and this
    * class enforces no unit or range on them.
    */
   private int idleTimeout;
   private int connectionTimeout;
   /**
    * The password is an ordinary String that equals compares and hashCode mixes in, so two entries
    * that differ only in password are unequal; only toString hides it.
    */
   private String password;
   private String driverType;
   private int loggingOptions;
   private int appEnvId;
   private int minPoolSize;
   private int maxPoolSize;
   private int connRateThrottle;
   private int orphanTimeout;
   private String otherProps;
   private String dscPropName;
   private String dscDbcpName;
   private String dscLogicalGrpName;
   /**
    * Kept as a single String; this class never parses or splits it, and compares it only as a
    * whole.
    */
   private String connectionPropertiesStr;
   private int totalStatementCacheSize;
   private String dscEntryName;
   /**
    * Like the other nine ints, compared exactly by equals and added directly into the hash.
    */
   private int weight;
   /**
    * @return the url
    */
   public String getUrl() {
      return url;
   }
   /**
    * @param url the url to set
    */
   public void setUrl(String url) {
      this.url = url;
   }
   /**
    * @return the user
    */
   public String getUser() {
      return user;
   }
   /**
    * @param user the user to set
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
    * @param idleTimeout the idleTimeout to set
    */
   public void setIdleTimeout(int idleTimeout) {
      this.idleTimeout = idleTimeout;
   }
   /**
    * @return the connectionTimeout
    */
   public int getConnectionTimeout() {
      return connectionTimeout;
   }
   /**
    * @param connectionTimeout the connectionTimeout to set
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
    * @param password the password to set
    */
   public void setPassword(String password) {
      // Stored as given, null included; getPassword returns this same value, with no masking.
      this.password = password;
   }
   /**
    * @return the driverType
    */
   public String getDriverType() {
      return driverType;
   }
   /**
    * @param driverType the driverType to set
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
    * @param loggingOptions the loggingOptions to set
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
    * @param appEnvId the appEnvId to set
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
    * @param minPoolSize the minPoolSize to set
    */
   public void setMinPoolSize(int minPoolSize) {
      // Nothing compares this with maxPoolSize, so a minimum of 10 with a maximum of 5 is stored
      // exactly as given.
      this.minPoolSize = minPoolSize;
   }
   /**
    * @return the maxPoolSize
    */
   public int getMaxPoolSize() {
      return maxPoolSize;
   }
   /**
    * @param maxPoolSize the maxPoolSize to set
    */
   public void setMaxPoolSize(int maxPoolSize) {
      // Accepted without checks against minPoolSize or any bound.
      this.maxPoolSize = maxPoolSize;
   }
   /**
    * @return the connRateThrottle
    */
   public int getConnRateThrottle() {
      return connRateThrottle;
   }
   /**
    * @param connRateThrottle the connRateThrottle to set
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
    * @param orphanTimeout the orphanTimeout to set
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
    * @param otherProps the otherProps to set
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
    * @param dscPropName the dscPropName to set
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
    * @param dscDbcpName the dscDbcpName to set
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
    * @param dscLogicalGrpName the dscLogicalGrpName to set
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
    * @param connectionPropertiesStr the connectionPropertiesStr to set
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
    * @param totalStatementCacheSize the totalStatementCacheSize to set
    */
   public void setTotalStatementCacheSize(int totalStatementCacheSize) {
      this.totalStatementCacheSize = totalStatementCacheSize;
   }
   /**
    * @return the dscEntryName
    */
   public String getDscEntryName() {
      return dscEntryName;
   }
   /**
    * @param dscEntryName the dscEntryName to set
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
    * @param weight the weight to set
    */
   public void setWeight(int weight) {
      this.weight = weight;
   }
   /**
    * Folds all twenty fields with factor 31 from a start of 1, with a null String adding 0 and
    * ints added as they are. For example, appEnvId 5 gives 31*1+5 = 36 after the first step, and
    * the next step is 31*36 plus connRateThrottle. int overflow wraps without error. Because it
    * uses exactly the fields equals compares, equal entries get equal hashes. Changing any field
    * through a setter changes the hash, so an entry held in a hash-based collection must not be
    * changed.
    */
   @Override
   public int hashCode() {
      final int prime = 31;
      int result = 1;
      result = prime * result + appEnvId;
      result = prime * result + connRateThrottle;
      result = prime * result + ((connectionPropertiesStr == null) ? 0 : connectionPropertiesStr.hashCode());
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
      result = prime * result + ((password == null) ? 0 : password.hashCode());
      result = prime * result + totalStatementCacheSize;
      result = prime * result + ((url == null) ? 0 : url.hashCode());
      result = prime * result + ((user == null) ? 0 : user.hashCode());
      result = prime * result + weight;
      return result;
   }
   /**
    * Compares field by field and returns false at the first mismatch, so it returns true only
    * after every one of the twenty fields matches.
    */
   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      // instanceof also rejects null, so the null check above only returns earlier. A subclass
      // instance can pass this test and compare equal.
      if (!(obj instanceof DsImportEntry)) {
         return false;
      }
      DsImportEntry other = (DsImportEntry) obj;
      if (appEnvId != other.appEnvId) {
         return false;
      }
      if (connRateThrottle != other.connRateThrottle) {
         return false;
      }
      // String fields compare null-safely: two nulls match, null against a value does not, and
      // otherwise String.equals decides, case included.
      if (connectionPropertiesStr == null) {
         if (other.connectionPropertiesStr != null) {
            return false;
         }
      } else if (!connectionPropertiesStr.equals(other.connectionPropertiesStr)) {
         return false;
      }
      if (connectionTimeout != other.connectionTimeout) {
         return false;
      }
      if (driverType == null) {
         if (other.driverType != null) {
            return false;
         }
      } else if (!driverType.equals(other.driverType)) {
         return false;
      }
      if (dscDbcpName == null) {
         if (other.dscDbcpName != null) {
            return false;
         }
      } else if (!dscDbcpName.equals(other.dscDbcpName)) {
         return false;
      }
      if (dscEntryName == null) {
         if (other.dscEntryName != null) {
            return false;
         }
      } else if (!dscEntryName.equals(other.dscEntryName)) {
         return false;
      }
      if (dscLogicalGrpName == null) {
         if (other.dscLogicalGrpName != null) {
            return false;
         }
      } else if (!dscLogicalGrpName.equals(other.dscLogicalGrpName)) {
         return false;
      }
      if (dscPropName == null) {
         if (other.dscPropName != null) {
            return false;
         }
      } else if (!dscPropName.equals(other.dscPropName)) {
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
      } else if (!otherProps.equals(other.otherProps)) {
         return false;
      }
      if (password == null) {
         if (other.password != null) {
            return false;
         }
      } else if (!password.equals(other.password)) {
         return false;
      }
      if (totalStatementCacheSize != other.totalStatementCacheSize) {
         return false;
      }
      if (url == null) {
         if (other.url != null) {
            return false;
         }
      } else if (!url.equals(other.url)) {
         return false;
      }
      if (user == null) {
         if (other.user != null) {
            return false;
         }
      } else if (!user.equals(other.user)) {
         return false;
      }
      if (weight != other.weight) {
         return false;
      }
      // The order of the checks affects only how soon a mismatch returns, not the result.
      return true;
   }
   /**
    * Null String fields other than the password are left out, while ints always print. An entry
    * with url "u" and every other field unset prints "DsImportEntry [url=u, idleTimeout=0,
    * connectionTimeout=0, password=null, ...". A null password prints as password=null, so the
    * output still shows whether one was set.
    */
   @Override
   public String toString() {
      // a set password is shown as <redacted>, never its value.
      return "DsImportEntry [" + (url != null ? "url=" + url + ", " : "") + (user != null ? "user=" + user + ", " : "")
            + "idleTimeout=" + idleTimeout + ", connectionTimeout=" + connectionTimeout + ", password=" + (password != null ? "<redacted>" : null)
            + ", " + (driverType != null ? "driverType=" + driverType + ", " : "") + "loggingOptions="
            + loggingOptions + ", appEnvId=" + appEnvId + ", minPoolSize=" + minPoolSize + ", maxPoolSize="
            + maxPoolSize + ", connRateThrottle=" + connRateThrottle + ", orphanTimeout=" + orphanTimeout + ", "
            + (otherProps != null ? "otherProps=" + otherProps + ", " : "")
            + (dscPropName != null ? "dscPropName=" + dscPropName + ", " : "")
            + (dscDbcpName != null ? "dscDbcpName=" + dscDbcpName + ", " : "")
            + (dscLogicalGrpName != null ? "dscLogicalGrpName=" + dscLogicalGrpName + ", " : "")
            + (connectionPropertiesStr != null ? "connectionPropertiesStr=" + connectionPropertiesStr + ", " : "")
            + "totalStatementCacheSize=" + totalStatementCacheSize + ", "
            + (dscEntryName != null ? "dscEntryName=" + dscEntryName + ", " : "") + "weight=" + weight + "]";
   }
   /**
    * Overrides with a covariant return type, so callers get a DsImportEntry without a cast.
    */
   @Override
   public DsImportEntry clone() {
      try {
         // Object.clone copies each field's value. Strings are shared but cannot change, so later
         // setter calls on either copy leave the other as it was.
         return (DsImportEntry) super.clone();
      } catch (CloneNotSupportedException e) {
         // Unreachable while the class implements Cloneable; the checked exception is wrapped only
         // to satisfy the compiler.
         throw new RuntimeException("should be supported", e);
      }
   }
   
}
