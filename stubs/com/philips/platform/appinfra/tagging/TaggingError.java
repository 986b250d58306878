// Stands in for the app infrastructure's tagged error: type, server, code and message.
package com.philips.platform.appinfra.tagging;

public class TaggingError {
    private final String errorType;
    private final String serverName;
    private final String errorCode;
    private final String errorMessage;

    public TaggingError(String errorType) {
        this(errorType, null, null, null);
    }

    public TaggingError(String errorType, String serverName, String errorCode, String errorMessage) {
        this.errorType = errorType;
        this.serverName = serverName;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorType + ", " + serverName + ", " + errorCode + ", " + errorMessage;
    }
}
