/*
 * Pairs a numeric response code with a readable message, and only code 0 counts as success.
 */
package com.selnozo.inapp.util;

public class IabResult {
    String message;
    int response;

    public IabResult(int response, String message) {
        this.response = response;
        // Null or blank text falls back to IabHelper's description of the code. Otherwise the
        // description is appended, so the text Bad becomes Bad, then (response: plus that
        // description, then a closing bracket.
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public String getMessage() {
        return this.message;
    }

    public int getResponse() {
        return this.response;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public boolean isSuccess() {
        return this.response == 0;
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }
}
