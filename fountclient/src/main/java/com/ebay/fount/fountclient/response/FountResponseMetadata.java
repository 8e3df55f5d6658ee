/*
 * Describes a Fount response by version, last-modified date, digest and checksum, and by the
 * dbenv, deplslot, dnsregion, pool, hwtype and host it applies to. The full constructor turns null
 * names into empty strings, while the no-argument constructor and the setters still allow nulls,
 * so equals, hashCode and toString each handle null fields. equals and hashCode use all ten
 * fields, so two metadata objects match only when every field agrees.
 */
package com.ebay.fount.fountclient.response;

import java.util.Date;

public class FountResponseMetadata {
    private int version;
    private Date lastModifiedDate;
    private String digest;
    private long checksum;
    private String dbenv;
    private String deplslot;
    private String dnsregion;
    private String pool;
    private String hwtype;
    private String host;

    /**
     * Leaves every reference field null and both numbers zero, to be filled through the setters.
     */
    public FountResponseMetadata() {
    }

    public FountResponseMetadata(int versionId,
                                 Date dateModified,
                                 String digest,
                                 long checksum,
                                 String dbEnvName,
                                 String deplSlotName,
                                 String dnsRegionName,
                                 String poolName,
                                 String hwTypeName,
                                 String hostName) {
        this.version = versionId;
        this.lastModifiedDate = dateModified;
        this.digest = digest;
        this.checksum = checksum;
        // The six name fields become empty strings when null; digest and lastModifiedDate are kept
        // as given, so they may still be null.
        this.dbenv = (dbEnvName == null) ? "" : dbEnvName;
        this.deplslot = (deplSlotName == null) ? "" : deplSlotName;
        this.dnsregion = (dnsRegionName == null) ? "" : dnsRegionName;
        this.pool = (poolName == null) ? "" : poolName;
        this.hwtype = (hwTypeName == null) ? "" : hwTypeName;
        this.host = (hostName == null) ? "" : hostName;
    }

    public int getVersion() {
        return version;
    }

    public Date getLastModifiedDate() {
        return lastModifiedDate;
    }

    public String getDbenv() {
        return dbenv;
    }

    public String getDeplslot() {
        return deplslot;
    }

    public String getDnsregion() {
        return dnsregion;
    }

    public String getPool() {
        return pool;
    }

    public String getHwtype() {
        return hwtype;
    }

    public String getHost() {
        return host;
    }

    public String getDigest() {
        return digest;
    }

    public long getChecksum() {
        return checksum;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * The Date is stored as passed, not copied, so later changes to it also change this object and
     * its hash.
     */
    public void setLastModifiedDate(Date lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setDbenv(String dbenv) {
        this.dbenv = dbenv;
    }

    public void setDeplslot(String deplslot) {
        this.deplslot = deplslot;
    }

    public void setDnsregion(String dnsregion) {
        this.dnsregion = dnsregion;
    }

    public void setPool(String pool) {
        this.pool = pool;
    }

    public void setHwtype(String hwtype) {
        this.hwtype = hwtype;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setChecksum(long checksum) {
        this.checksum = checksum;
    }

    /**
     * Starts at 1 and, for each field in turn, multiplies by 31 and adds that field's hash, with 0
     * for null. It uses the same ten fields as equals, which must stay true for equal objects to
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The long checksum is folded by XORing its high half onto its low half. For example,
        // 4294967297 is 0x100000001, its top half is 1, the XOR gives 0x100000000, and the int
        // cast leaves 0.
        result = prime * result + (int) (checksum ^ (checksum >>> 32));
        result = prime * result + ((dbenv == null) ? 0 : dbenv.hashCode());
        result = prime * result + ((deplslot == null) ? 0 : deplslot.hashCode());
        result = prime * result + ((digest == null) ? 0 : digest.hashCode());
        result = prime * result + ((dnsregion == null) ? 0 : dnsregion.hashCode());
        result = prime * result + ((host == null) ? 0 : host.hashCode());
        result = prime * result + ((hwtype == null) ? 0 : hwtype.hashCode());
        result =
            prime * result + ((lastModifiedDate == null) ? 0 : lastModifiedDate.hashCode());
        result = prime * result + ((pool == null) ? 0 : pool.hashCode());
        result = prime * result + version;
        return result;
    }

    /**
     * Compares the ten fields one by one and returns false at the first difference; two null
     * fields count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // instanceof lets a subclass instance compare equal to a plain one with the same field
        // values.
        if (!(obj instanceof FountResponseMetadata)) {
            return false;
        }
        FountResponseMetadata other = (FountResponseMetadata) obj;
        if (checksum != other.checksum) {
            return false;
        }
        if (dbenv == null) {
            if (other.dbenv != null) {
                return false;
            }
        } else if (!dbenv.equals(other.dbenv)) {
            return false;
        }
        if (deplslot == null) {
            if (other.deplslot != null) {
                return false;
            }
        } else if (!deplslot.equals(other.deplslot)) {
            return false;
        }
        if (digest == null) {
            if (other.digest != null) {
                return false;
            }
        } else if (!digest.equals(other.digest)) {
            return false;
        }
        if (dnsregion == null) {
            if (other.dnsregion != null) {
                return false;
            }
        } else if (!dnsregion.equals(other.dnsregion)) {
            return false;
        }
        if (host == null) {
            if (other.host != null) {
                return false;
            }
        } else if (!host.equals(other.host)) {
            return false;
        }
        if (hwtype == null) {
            if (other.hwtype != null) {
                return false;
            }
        } else if (!hwtype.equals(other.hwtype)) {
            return false;
        }
        if (lastModifiedDate == null) {
            if (other.lastModifiedDate != null) {
                return false;
            }
        } else if (!lastModifiedDate.equals(other.lastModifiedDate)) {
            return false;
        }
        if (pool == null) {
            if (other.pool != null) {
                return false;
            }
        } else if (!pool.equals(other.pool)) {
            return false;
        }
        if (version != other.version) {
            return false;
        }
        return true;
    }

    /**
     * Null fields are left out, but empty strings from the full constructor still print, as in
     * "dbenv=, ". version and checksum always appear.
     */
    @Override
    public String toString() {
        return "FountResponseMetadata [version=" + version
               + ", "
               + (lastModifiedDate != null ? "lastModifiedDate=" + lastModifiedDate + ", "
                                          : "")
               + (digest != null ? "digest=" + digest + ", " : "")
               + "checksum="
               + checksum
               + ", "
               + (dbenv != null ? "dbenv=" + dbenv + ", " : "")
               + (deplslot != null ? "deplslot=" + deplslot + ", " : "")
               + (dnsregion != null ? "dnsregion=" + dnsregion + ", " : "")
               + (pool != null ? "pool=" + pool + ", " : "")
               + (hwtype != null ? "hwtype=" + hwtype + ", " : "")
               + (host != null ? "host=" + host : "") + "]";
    }
}
