/*
 * MXBean holding one integer version, set by the package-private constructor and later through
 * JMX.
 */
package com.ebay.fount.managedfountclient.mgmt;

public class FountDscInfo implements FountDscInfoMXBean {

	private int	dscVersion	= -1;

	FountDscInfo(int dscVersion) {
		this.dscVersion = dscVersion;
	}

	@Override
	public int getDscVersion() {
		return dscVersion;
	}

	@Override
	public void setDscVersion(int version) {
		this.dscVersion = version;
	}

}
