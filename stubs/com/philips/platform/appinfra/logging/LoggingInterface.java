// Stands in for the app infrastructure's logging: component loggers that write to logcat.
package com.philips.platform.appinfra.logging;

public interface LoggingInterface {

    enum LogLevel {
        ERROR,
        WARNING,
        INFO,
        DEBUG,
        VERBOSE
    }

    LoggingInterface createInstanceForComponent(String componentId, String componentVersion);

    void log(LogLevel level, String eventId, String message);
}
