/*
 * Unchecked exception carrying only a message, so throwing it needs no throws clause.
 */
package com.ebay.fount.managedfountclient.mgmt;

public class FountDataSourceDownException extends RuntimeException {
	private static final long serialVersionUID = -8235212651923200268L;

	public FountDataSourceDownException(String message) {
		super(message);
	}
}
