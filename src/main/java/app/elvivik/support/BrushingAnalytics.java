/*
 * Reports a brushing summary to analytics as one "sendData" action whose data holds the session
 * count, the brush head's serial and the brush head's type name.
 */
package app.elvivik.support;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead;

import java.util.HashMap;
import java.util.Map;

public class BrushingAnalytics {

    public static void sendBrushingData(int numberOfBrushingSessions, BrushHead brushHead) {
        Map<String, String> brushingExts = new HashMap<>();
        brushingExts.put("numberOfBrushingSessions", String.valueOf(numberOfBrushingSessions));
        // A missing brush head is reported with the serial "0" rather than calling getSerialNumber
        // on null.
        brushingExts.put("elviVikID", brushHead != null ? brushHead.getSerialNumber() : "0");
        brushingExts.put("elviVikType", BrushHeadUtils.getBrushHeadTypeName(brushHead));
        AnalyticsTracker.trackAction("sendData", brushingExts);
    }
}
