// Stands in for the app infrastructure's analytics error: message, code, category, source and component.
package com.philips.platform.appinfra.analytics;

public class AnalyticsError {

    public enum ErrorCategory {
        USER_ERROR,
        TECHNICAL_ERROR,
        INFORMATIONAL_ERROR
    }

    private final String errorMessage;
    private final String errorCode;
    private final ErrorCategory errorCategory;
    private final String errorSource;
    private final String componentNameVersion;

    public AnalyticsError(String errorMessage, String errorCode, ErrorCategory errorCategory, String errorSource, String componentNameVersion) {
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.errorCategory = errorCategory;
        this.errorSource = errorSource;
        this.componentNameVersion = componentNameVersion;
    }

    @Override
    public String toString() {
        return errorCategory + " " + errorMessage + ", " + errorCode + ", " + errorSource + ", " + componentNameVersion;
    }
}
