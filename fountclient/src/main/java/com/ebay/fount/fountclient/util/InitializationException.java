/*
 * Unchecked exception for startup failures that carries a message, a cause or both; the cause-only
 * constructor reuses the cause's message.
 */
package com.ebay.fount.fountclient.util;

public class InitializationException extends RuntimeException {

	private static final long serialVersionUID = -2130247340488745241L;

	public InitializationException(final String strMsg) {
		super(strMsg);
	}

	public InitializationException(final Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public InitializationException(final String stringMessage,
								   final Throwable cause) {
		super(stringMessage, cause);
	}
}
