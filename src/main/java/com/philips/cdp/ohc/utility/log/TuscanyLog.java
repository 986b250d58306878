package com.philips.cdp.ohc.utility.log;

import android.util.Log;

/**
 * The app's log. Nothing is written until enableLogging(true) is called (the Application turns it
 * on for debug builds). A null message is logged as "null".
 */
public final class TuscanyLog {

    private static volatile boolean loggingEnabled = false;

    private TuscanyLog() {
    }

    public static void enableLogging(boolean enable) {
        loggingEnabled = enable;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static void v(String tag, String message) {
        if (loggingEnabled) {
            Log.v(tag, String.valueOf(message));
        }
    }

    public static void d(String tag, String message) {
        if (loggingEnabled) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void i(String tag, String message) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String message) {
        if (loggingEnabled) {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void w(String tag, String format, Object... args) {
        if (loggingEnabled) {
            Log.w(tag, String.format(format, args));
        }
    }

    public static void e(String tag, String message) {
        if (loggingEnabled) {
            Log.e(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (loggingEnabled) {
            Log.e(tag, String.valueOf(message), throwable);
        }
    }

    public static void printStackTrace(Throwable throwable) {
        if (loggingEnabled && throwable != null) {
            Log.e("TuscanyLog", Log.getStackTraceString(throwable));
        }
    }
}
