/*
 * JMX interface exposing a data source's status, which can be read and written, and its read-only
 * name.
 */
package com.ebay.fount.managedfountclient.mgmt;

public interface FountDsStatusMXBean {

    public String getFountDataSourceStatus();

    public void setFountDataSourceStatus(String state);

    public String getFountDataSourceName();
}
