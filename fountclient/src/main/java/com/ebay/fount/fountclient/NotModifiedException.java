/*
 * Unchecked exception built from a message, a cause, or both. The cause-only constructor reuses
 * the cause's message, so it needs a non-null cause.
 */
package com.ebay.fount.fountclient;

public class NotModifiedException extends RuntimeException {
    private static final long serialVersionUID = -2130247340488745241L;

    public NotModifiedException(String strMsg) {
        super(strMsg);
    }
    public NotModifiedException(Throwable cause) {
       super(cause.getMessage(), cause);
    }
    public NotModifiedException(String stringMessage, Throwable cause) {
       super(stringMessage, cause);
    }
}
