package app.elvivik.support;

import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.brushheads.ElviVik;

import java.util.HashMap;
import java.util.Map;

public class BrushingAnalytics {

    /**
     * A null brush head is reported with the ID "0" so the key is always present in the event.
     */
    public static void sendBrushingData(int numberOfBrushingSessions, ElviVik elviVik) {
        Map<String, String> brushingExts = new HashMap<>();
        brushingExts.put("numberOfBrushingSessions", String.valueOf(numberOfBrushingSessions));
        brushingExts.put("elviVikID", elviVik != null ? elviVik.getSerialNumber() : "0");
        brushingExts.put("elviVikType", ElviVikUtils.getElviVikTypeName(elviVik));
        AnalyticsTracker.trackAction("sendData", brushingExts);
    }
}
