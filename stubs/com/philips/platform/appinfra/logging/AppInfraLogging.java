// Stands in for the app infrastructure's logger: writes each entry to logcat (android.util.Log).
package com.philips.platform.appinfra.logging;

import android.util.Log;

public class AppInfraLogging implements LoggingInterface {
    private final String componentId;
    private final String componentVersion;

    public AppInfraLogging(String componentId, String componentVersion) {
        this.componentId = componentId;
        this.componentVersion = componentVersion;
    }

    @Override
    public LoggingInterface createInstanceForComponent(String componentId, String componentVersion) {
        return new AppInfraLogging(componentId, componentVersion);
    }

    @Override
    public void log(LogLevel level, String eventId, String message) {
        String tag = eventId != null && !eventId.isEmpty() ? eventId : componentId;
        Log.println(priority(level), tag, "[" + componentId + " " + componentVersion + "] " + message);
    }

    private static int priority(LogLevel level) {
        if (level == null) {
            return Log.VERBOSE;
        }
        switch (level) {
            case ERROR:
                return Log.ERROR;
            case WARNING:
                return Log.WARN;
            case INFO:
                return Log.INFO;
            case DEBUG:
                return Log.DEBUG;
            default:
                return Log.VERBOSE;
        }
    }
}
