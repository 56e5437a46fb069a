/*
 * Checked exception that wraps an IabResult and takes its own message from that result. The
 * constructors that take a response code and text build the IabResult first. All four constructors
 * lead into the result-and-cause one, which stores the result, and the cause may be null.
 */
package com.selnozo.inapp.util;

public class IabException extends Exception {
    IabResult result;

    public IabException(IabResult result2) {
        this(result2, (Exception) null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    public IabException(IabResult result2, Exception innerException) {
        super(result2.getMessage(), innerException);
        this.result = result2;
    }

    public IabException(int response, String message, Exception innerException) {
        this(new IabResult(response, message), innerException);
    }

    public IabResult getResult() {
        return this.result;
    }
}
