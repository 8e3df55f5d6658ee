/*
 * Holds one DSC version's number, digest and checksum together with the environment values (dbenv,
 * deployment slot, DNS region, pool, hardware type, host) it was resolved for. Jackson fills it
 * through the setters, and the class annotation makes unknown JSON fields be skipped instead of
 * failing the read. toString prints every field.
 */
package com.ebay.fount.beans;

import java.util.Date;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * One DSC version together with the client context it was resolved for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DscVersion {
	private int version;
	/**
	 * With default Jackson handling, a JSON number here is read as epoch milliseconds into this
	 * Date.
	 */
	private Date lastModifiedDate;
	private String digest;
	/**
	 * A long, so checksums past the int range load intact; the beans test reads 9000000000 into
	 * it.
	 */
	private long checksum;
	private String dbenv;
	private String deplslot;
	private String dnsregion;
	private String pool;
	private String hwtype;
	private String host;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public long getChecksum() {
		return checksum;
	}

	public void setChecksum(long checksum) {
		this.checksum = checksum;
	}

	public String getDbenv() {
		return dbenv;
	}

	public void setDbenv(String dbenv) {
		this.dbenv = dbenv;
	}

	public String getDeplslot() {
		return deplslot;
	}

	public void setDeplslot(String deplslot) {
		this.deplslot = deplslot;
	}

	public String getDnsregion() {
		return dnsregion;
	}

	public void setDnsregion(String dnsregion) {
		this.dnsregion = dnsregion;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getHwtype() {
		return hwtype;
	}

	public void setHwtype(String hwtype) {
		this.hwtype = hwtype;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public String toString() {
		return "DscVersion [version=" + version + ", lastModifiedDate=" + lastModifiedDate
				+ ", digest=" + digest + ", checksum=" + checksum + ", dbenv=" + dbenv
				+ ", deplslot=" + deplslot + ", dnsregion=" + dnsregion + ", pool=" + pool
				+ ", hwtype=" + hwtype + ", host=" + host + "]";
	}
}
