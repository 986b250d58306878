// Stands in for the analytics vendor's log levels (see MobileCore).
package com.adobe.marketing.mobile;

public enum LoggingMode {
    ERROR, WARNING, DEBUG, VERBOSE
}
