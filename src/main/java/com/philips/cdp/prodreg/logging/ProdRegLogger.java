package com.philips.cdp.prodreg.logging;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

/**
 * Log of the product registration screens; it writes through the app's log, so it follows the
 * same on/off switch.
 */
public final class ProdRegLogger {

    private ProdRegLogger() {
    }

    public static void v(String tag, String message) {
        TuscanyLog.v(tag, message);
    }

    public static void e(String tag, String message) {
        TuscanyLog.e(tag, message);
    }
}
