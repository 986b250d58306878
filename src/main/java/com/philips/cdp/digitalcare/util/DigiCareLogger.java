package com.philips.cdp.digitalcare.util;

import android.util.Log;

/**
 * Consumer care's log: debug, verbose and error lines under the caller's tag, sent to logcat.
 */
public class DigiCareLogger {

    private DigiCareLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
