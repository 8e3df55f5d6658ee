/*
 * Holds six ints, two Strings and a Date that are mapped to and from JSON, with unknown JSON
 * properties ignored. Values come in through either constructor or the setters, none of which
 * check anything. equals, hashCode and toString cover all nine fields, and clone makes a shallow
 * copy. The creation date is written through DateSerializer when the object is serialized.
 */
package com.ebay.fount.beans;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Ignoring unknown properties lets JSON that carries extra fields map onto this class instead of
 * failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DscAppEnv implements Cloneable {
	
	private int appEnvId;
	
	private int dbEnvId;
	
	private int deplSlotId;
	
	private int dnsRegionId;
	
	private int poolId;
	
	private int hwTypeId;
	
	private String hostName;
	
	private String comments;
	
	private Date creationDate;
	
	/**
	 * The no-argument constructor lets Jackson create an instance and then fill it through the
	 * setters; the ints start at 0 and the references at null.
	 */
	public DscAppEnv() {
		
	}

	public DscAppEnv(int appEnvId, int dbEnvId, int deplSlotId,
			int dnsRegionId, int poolId, int hwTypeId, String hostName,
			String comments, Date creationDate) {
		super();
		this.appEnvId = appEnvId;
		this.dbEnvId = dbEnvId;
		this.deplSlotId = deplSlotId;
		this.dnsRegionId = dnsRegionId;
		this.poolId = poolId;
		this.hwTypeId = hwTypeId;
		this.hostName = hostName;
		this.comments = comments;
		this.creationDate = creationDate;
	}

	/**
	 * For callers without comments or a date: both are passed on as null, so toString leaves them
	 * out.
	 */
	public DscAppEnv(int appEnvId, int dbEnvId, int deplSlotId,
            int dnsRegionId, int poolId, int hwTypeId, String hostName) {
        this(appEnvId, dbEnvId, deplSlotId, dnsRegionId, poolId, hwTypeId, hostName, null, null);
    }

    /**
	 * @return the appEnvId
	 */
	public int getAppEnvId() {
		return appEnvId;
	}

	/**
	 * @return the dbEnvId
	 */
	public int getDbEnvId() {
		return dbEnvId;
	}

	/**
	 * @return the deplSlotId
	 */
	public int getDeplSlotId() {
		return deplSlotId;
	}

	/**
	 * @return the dnsRegionId
	 */
	public int getDnsRegionId() {
		return dnsRegionId;
	}

	/**
	 * @return the hwTypeId
	 */
	public int getHwTypeId() {
		return hwTypeId;
	}

	/**
	 * @return the poolId
	 */
	public int getPoolId() {
		return poolId;
	}

	/**
	 * @return the hostName
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @return the creationDate
	 */
	@JsonSerialize(using = DateSerializer.class)
	public Date getCreationDate() {
		// Returns the stored Date itself, so changing it through setTime also changes this
		// object's hash and what any clone sees.
		return creationDate;
	}

	/**
	 * Mixes all nine fields with factor 31 from a start of 1, with null references adding 0. For
	 * example, appEnvId 2 gives 31*1+2 = 33 after the first step. It uses the same fields as
	 * equals, so equal objects share a hash.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + appEnvId;
		result = prime * result + ((comments == null) ? 0 : comments.hashCode());
		result = prime * result + ((creationDate == null) ? 0 : creationDate.hashCode());
		result = prime * result + dbEnvId;
		result = prime * result + deplSlotId;
		result = prime * result + dnsRegionId;
		result = prime * result + ((hostName == null) ? 0 : hostName.hashCode());
		result = prime * result + hwTypeId;
		result = prime * result + poolId;
		return result;
	}

	/**
	 * Uses instanceof, so a subclass instance can compare equal. Dates match when Date.equals
	 * finds the same millisecond time.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof DscAppEnv))
			return false;
		DscAppEnv other = (DscAppEnv) obj;
		if (appEnvId != other.appEnvId)
			return false;
		if (comments == null) {
			if (other.comments != null)
				return false;
		} else if (!comments.equals(other.comments))
			return false;
		if (creationDate == null) {
			if (other.creationDate != null)
				return false;
		} else if (!creationDate.equals(other.creationDate))
			return false;
		if (dbEnvId != other.dbEnvId)
			return false;
		if (deplSlotId != other.deplSlotId)
			return false;
		if (dnsRegionId != other.dnsRegionId)
			return false;
		if (hostName == null) {
			if (other.hostName != null)
				return false;
		} else if (!hostName.equals(other.hostName))
			return false;
		if (hwTypeId != other.hwTypeId)
			return false;
		if (poolId != other.poolId)
			return false;
		return true;
	}

	/**
	 * A null hostName, comments or creationDate is left out entirely. A present date prints
	 * through Date.toString, with no trailing comma before the bracket.
	 */
	@Override
	public String toString() {
		return "DscAppEnv [appEnvId=" + appEnvId + ", dbEnvId=" + dbEnvId + ", deplSlotId="
				+ deplSlotId + ", dnsRegionId=" + dnsRegionId + ", poolId=" + poolId + ", hwTypeId="
				+ hwTypeId + ", " + (hostName != null ? "hostName=" + hostName + ", " : "")
				+ (comments != null ? "comments=" + comments + ", " : "")
				+ (creationDate != null ? "creationDate=" + creationDate : "") + "]";
	}
	
	/**
	 * A shallow copy: the ints and Strings cannot be changed through the copy, but the clone holds
	 * the same Date object as the original, so mutating that Date affects both.
	 */
	@Override
	public DscAppEnv clone() {
		try {
			return (DscAppEnv) super.clone();
		} catch(CloneNotSupportedException e) {
			throw new RuntimeException("should be supported", e);
		}
	}

    /**
     * The setters store values unchecked. Changing a field of an instance held in a hash-based
     * collection changes its hash and can make it unfindable there.
     */
    public void setAppEnvId(int appEnvId) {
        this.appEnvId = appEnvId;
    }

    public void setDbEnvId(int dbEnvId) {
        this.dbEnvId = dbEnvId;
    }

    public void setDeplSlotId(int deplSlotId) {
        this.deplSlotId = deplSlotId;
    }

    public void setDnsRegionId(int dnsRegionId) {
        this.dnsRegionId = dnsRegionId;
    }

    public void setPoolId(int poolId) {
        this.poolId = poolId;
    }

    public void setHwTypeId(int hwTypeId) {
        this.hwTypeId = hwTypeId;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }
}
