/*
 * Immutable event that hands a listener one FountResponse built from a modified DSC response;
 * toString needs that response to be non-null.
 */
package com.ebay.fount.managedfountclient.event;

import com.ebay.fount.fountclient.response.FountResponse;

public final class FountDscVersionChangeEvent
{
	private final FountResponse fountResponse;

	public FountDscVersionChangeEvent(FountResponse fountResponse)
	{
	  this.fountResponse = fountResponse;
	}

	public FountResponse getFountResponse()
	{
		return fountResponse;
	}

	@Override
	public String toString()
	{
		return "FountDscVersionChangeEvent [fountResponse=" + fountResponse.toString() + "]";
	}

}
