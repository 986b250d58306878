// Stands in for the app infrastructure's tagging error categories.
package com.philips.platform.appinfra.tagging;

public enum ErrorCategory {
    USER_ERROR,
    TECHNICAL_ERROR,
    INFORMATIONAL_ERROR
}
