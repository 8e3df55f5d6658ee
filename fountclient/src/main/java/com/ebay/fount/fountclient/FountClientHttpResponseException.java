/*
 * Builds the message from the status code and text, and keeps the code so callers can branch on
 * it; for example, 404 with "Not Found" gives "HTTPS response code: 404 ;Message: Not Found".
 */
package com.ebay.fount.fountclient;

/**
 * thrown when an HTTPS response carries an unexpected status code
 */

public class FountClientHttpResponseException extends FountClientException
{

    private static final long serialVersionUID = 3207865887441879962L;
    private final int statusCode ;

    public FountClientHttpResponseException(int statusCode,String statusMessage) {

        super("HTTPS response code: " + statusCode +
                " ;Message: " + statusMessage);
        
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
	
}
