// Stands in for the consent toolkit's server error body: its error code.
package com.philips.platform.catk.error;

public class ServerError {
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }
}
