/*
 * Builds analytics payloads for firmware upgrade events and sends each one as a sendData action,
 * with the device's old firmware version added.
 */
package firmware.upgrade;

import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import app.elvivik.support.FirmwareUpgradeNotifier;

public class UpgradeAnalytics {

    private static void sendAnalytics(Map<String, String> data) {
        // Added last, so a firmwareVersion key set by a caller is overwritten; the map passed in
        // is modified in place.
        data.put("firmwareVersion", FirmwareUpgradeNotifier.getFirmwareInfo(UtilityAppContext.getAppContext()).oldFirmwareVersionNumber);
        AnalyticsTracker.trackAction("sendData", data);
    }

    public static void trackSpecialEvent(String type) {
        Map<String, String> data = new HashMap<>();
        data.put("specialEvents", type);
        sendAnalytics(data);
    }

    public static void trackTechnicalError(String e) {
        Map<String, String> data = new HashMap<>();
        data.put("technicalError", e);
        // A technical error is always reported together with the cancelled-upgrade special event.
        data.put("specialEvents", "firmwareUpgradeCancelledUponTechnicalIssues");
        sendAnalytics(data);
    }
}
