/*
 * JMX interface exposing one read-write integer attribute, DscVersion.
 */
package com.ebay.fount.managedfountclient.mgmt;

public interface FountDscInfoMXBean {

	public int getDscVersion();

	public void setDscVersion(int version);

}
