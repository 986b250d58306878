/*
 * Static logging helpers; info() passes its tag and message on to TuscanyLog.i.
 */
package com.philips.cdp.ohc.tuscany;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class TuscanyLogger {

    public static void logMessage(String message) {
    }

    public static void logError(String message, String error) {
    }

    public static void info(String tag, String message) {
        TuscanyLog.i(tag, message);
    }

}
