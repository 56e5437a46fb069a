package com.selnozo.inapp.util;

public class IabResult {
    String message;
    int response;

    public IabResult(int response2, String message2) {
        this.response = response2;
        // A null or blank message falls back to the description of the response code alone.
        if (message2 == null || message2.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response2);
        } else {
            // Example: response 0 with "done" gives "done (response: <description of 0>)".
            this.message = message2 + " (response: " + IabHelper.getResponseDesc(response2) + ")";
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
        // Only response 0 counts as success; every other code is a failure.
        return this.response == 0;
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }
}
