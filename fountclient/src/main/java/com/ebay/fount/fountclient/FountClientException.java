package com.ebay.fount.fountclient;

/**
 * the base exception thrown by the Fount client service - make sure to catch this when using the
 * FountClient instance
 *
 */
public class FountClientException extends RuntimeException
{
    /**
     * Fixed serial id keeps serialized instances compatible as long as the class shape is
     * unchanged.
     */
    private static final long serialVersionUID = -2130247340488745241L;

    public FountClientException(final String strMsg)
    {
        super(strMsg);
    }

    public FountClientException(final Throwable cause)
    {
        // The cause's message is reused as this exception's message, so a cause with no message
        // gives a null message.
        super(cause.getMessage(), cause);
    }

    public FountClientException(final String stringMessage, final Throwable cause)
    {
        super(stringMessage, cause);
    }
}
