package app.elvivik.support;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

/**
 * Debug log lines about the handle's data and firmware.
 */
public final class OfflineDataLogger {

    private OfflineDataLogger() {
    }

    public static void log(String tag, String message) {
        TuscanyLog.d(tag, message);
    }
}
