// Stands in for the platform interface's consent error: a message and a code.
package com.philips.platform.pif.chi;

public class ConsentError {
    private final String error;
    private final int errorCode;

    public ConsentError(String error, int errorCode) {
        this.error = error;
        this.errorCode = errorCode;
    }

    public String getError() {
        return error;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
