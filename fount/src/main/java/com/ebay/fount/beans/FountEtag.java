/*
 * Parses and builds a colon-separated tag of up to nine fields (version, db env id, deployment
 * slot, DNS region, pool, hardware type, host name, comma-separated app env ids and digest),
 * optionally wrapped in double quotes. The string constructor splits a tag into these fields, and
 * the field constructor formats the fields into a quoted tag. Jackson reads a tag through the
 * string constructor and writes it through toString, so the JSON form is only the tag text and the
 * separate fields are ignored. Equality and hashing cover every field plus the tag text itself.
 */
package com.ebay.fount.beans;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonValue;

public class FountEtag {
	private static final String QUOTE = "\"";
	private static final char COLON = ':';
	public static final int MISSING = -1;

	@JsonIgnore
	private final String eTag;
	@JsonIgnore
	private int version;
	@JsonIgnore
	private int dbEnvId;
	@JsonIgnore
	private int deplSlotId;
	@JsonIgnore
	private int dnsRegionId;
	@JsonIgnore
	private int poolId;
	@JsonIgnore
	private int hwTypeId;
	@JsonIgnore
	private String hostName;
	@JsonIgnore
	private String dscDigest;
	@JsonIgnore
	private int[] appEnvIds;

	@JsonCreator
	public FountEtag(String _eTag) {
		this.eTag = _eTag;
		try {
			// At most one trailing and one leading quote are stripped, so "\"3:7\"" is parsed as
			// 3:7.
			String value = eTag;
			if (value.endsWith(QUOTE))
				value = value.substring(0, value.length() - 1);
			if (value.startsWith(QUOTE))
				value = value.substring(1);
			// String.split drops trailing empty strings, so "3:7::" yields two parts, and an empty
			// tag yields one empty part that fails in parseInt.
			String[] parts = value.split(":");
			// The part count picks the highest field present, and each case falls through to fill
			// every lower field. For example, "5:2:9" sets deplSlotId 9, dbEnvId 2 and version 5,
			// while later fields keep their defaults of 0 or null.
			switch (parts.length) {
			case 9:
				this.dscDigest = parts[8];
			case 8: {
				// Ugh, appIds. Need to parse the csv of appIds; an empty csv is no ids
				final String[] appIdStrArr = parts[7].isEmpty() ? new String[0] : parts[7].split(",");
				final int[] ids = new int[appIdStrArr.length];
				// Starting at -1 and pre-incrementing puts the first id at slot 0.
				int index = -1;
				for (final String appIdStr : appIdStrArr) {
					ids[++index] = Integer.parseInt(appIdStr);
				}
				this.appEnvIds = ids;
			}
			case 7:
				this.hostName = parts[6];
			case 6:
				this.hwTypeId = Integer.parseInt(parts[5]);
			case 5:
				this.poolId = Integer.parseInt(parts[4]);
			case 4:
				this.dnsRegionId = Integer.parseInt(parts[3]);
			case 3:
				this.deplSlotId = Integer.parseInt(parts[2]);
			case 2:
				this.dbEnvId = Integer.parseInt(parts[1]);
			case 1:
				// This must be last.
				this.version = Integer.parseInt(parts[0]);
				break;
			// More than nine parts.
			default:
				throw new IllegalArgumentException(
						String.format("Invalid format '%s'", _eTag));
			}
		} catch (final Exception e) {
			throw new IllegalArgumentException(String.format(
					"Could not parse '%s' got error %s", _eTag, e), e);
		}
	}

	/**
	 * Stores the given array reference as it is, then formats the tag from the fields.
	 */
	public FountEtag(int version, int dbEnvId, int deplSlotId, int dnsRegionId,
			int poolId, int hwTypeId, String hostName, int[] appEnvIds,
			String dscDigest) {
		super();
		this.version = version;
		this.dbEnvId = dbEnvId;
		this.deplSlotId = deplSlotId;
		this.dnsRegionId = dnsRegionId;
		this.poolId = poolId;
		this.hwTypeId = hwTypeId;
		this.hostName = hostName;
		this.appEnvIds = appEnvIds;
		this.dscDigest = dscDigest;

		// Build up the string here.
		final StringBuilder sb = new StringBuilder(128);
		// For example, 1,2,3,4,5,6,"h",{7,8},"d" builds "\"1:2:3:4:5:6:h:7,8:d\"".
		sb.append(QUOTE).append(version).append(COLON).append(dbEnvId)
				.append(COLON).append(deplSlotId).append(COLON)
				.append(dnsRegionId).append(COLON).append(poolId)
				.append(COLON).append(hwTypeId).append(COLON).append(hostName)
				.append(COLON);

		// The separator is empty before the first id and a comma after it. An empty array leaves
		// an empty field between two colons.
		String sep = "";
		for (final int appEnvId : appEnvIds) {
			sb.append(sep).append(appEnvId);
			sep = ",";
		}
		sb.append(COLON).append(dscDigest).append(QUOTE);
		this.eTag = sb.toString();
	}

	/**
	 * Serves as the JSON value, so serializing writes the tag string alone.
	 */
	@Override
	@JsonValue
	public String toString() {
		return eTag;
	}

	@JsonIgnore
	public int getVersion() {
		return version;
	}

	@JsonIgnore
	public int getDbEnvId() {
		return dbEnvId;
	}

	@JsonIgnore
	public int getDeplSlotId() {
		return deplSlotId;
	}

	@JsonIgnore
	public int getDnsRegionId() {
		return dnsRegionId;
	}

	@JsonIgnore
	public int getPoolId() {
		return poolId;
	}

	@JsonIgnore
	public int getHwTypeId() {
		return hwTypeId;
	}

	@JsonIgnore
	public String getHostName() {
		return hostName;
	}

	@JsonIgnore
	public String getDscDigest() {
		return dscDigest;
	}

	/**
	 * Returns the live array, so changes made through it alter equals and hashCode.
	 */
	@JsonIgnore
	public int[] getAppEnvIds() {
		return appEnvIds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Arrays.hashCode(appEnvIds);
		result = prime * result + dbEnvId;
		result = prime * result + deplSlotId;
		result = prime * result + dnsRegionId;
		result = prime * result + (dscDigest == null ? 0 : dscDigest.hashCode());
		result = prime * result + (eTag == null ? 0 : eTag.hashCode());
		result = prime * result + (hostName == null ? 0 : hostName.hashCode());
		result = prime * result + hwTypeId;
		result = prime * result + poolId;
		result = prime * result + version;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof FountEtag))
			return false;
		final FountEtag other = (FountEtag) obj;
		if (!Arrays.equals(appEnvIds, other.appEnvIds))
			return false;
		if (dbEnvId != other.dbEnvId)
			return false;
		if (deplSlotId != other.deplSlotId)
			return false;
		if (dnsRegionId != other.dnsRegionId)
			return false;
		if (dscDigest == null) {
			if (other.dscDigest != null)
				return false;
		} else if (!dscDigest.equals(other.dscDigest))
			return false;
		if (eTag == null) {
			if (other.eTag != null)
				return false;
		} else if (!eTag.equals(other.eTag))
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
		if (version != other.version)
			return false;
		return true;
	}
}
