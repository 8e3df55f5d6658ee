/*
 * Immutable event that hands a listener one FountDatasourceConfig; toString calls the config's own
 * toString, so it needs a non-null config.
 */
package com.ebay.fount.managedfountclient.event;

import com.ebay.fount.fountclient.FountDatasourceConfig;

public final class FountDatasourceChangeEvent
{
	private final FountDatasourceConfig fountDatasourceConfig;

	public FountDatasourceChangeEvent(FountDatasourceConfig fountDatasourceConfig)
	{
	  this.fountDatasourceConfig = fountDatasourceConfig;
	}

	public FountDatasourceConfig getFountDatasourceConfig()
	{
		return fountDatasourceConfig;
	}

	@Override
	public String toString()
	{
		return "FountDatasourceChangeEvent [fountDatasourceConfig=" + fountDatasourceConfig.toString() + "]";
	}
}
