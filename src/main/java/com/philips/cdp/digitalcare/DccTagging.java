package com.philips.cdp.digitalcare;

import com.philips.cdp.digitalcare.analytics.DCAmplitudeEventConstants;
import com.philips.cdp.digitalcare.analytics.DCAmplitudePropertiesConstants;
import com.philips.platform.appinfra.AppInfraInterface;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * Consumer care's page and action tracking, sent through the tagging of the app infrastructure
 * that {@link DigitalCareConfigManager} holds. Before that is set, nothing is tracked.
 */
public class DccTagging {

    private static final String SEND_DATA = "sendData";

    private DccTagging() {
    }

    private static AppTaggingInterface tagging() {
        AppInfraInterface appInfra = DigitalCareConfigManager.getInstance().getAppInfraInstance();
        return appInfra == null ? null : appInfra.getTagging();
    }

    private static void trackAction(String action, Map<String, String> info) {
        AppTaggingInterface tagging = tagging();
        if (tagging != null) {
            tagging.trackActionWithInfo(action, info);
        }
    }

    private static void trackAction(String action, String key, String value) {
        AppTaggingInterface tagging = tagging();
        if (tagging != null) {
            tagging.trackActionWithInfo(action, key, value);
        }
    }

    public static void trackPage(String pageName) {
        AppTaggingInterface tagging = tagging();
        if (tagging != null) {
            tagging.trackPageWithInfo(pageName, new HashMap<>());
        }
    }

    /** A link that leaves the app, such as the product's web site. */
    public static void trackExitLink(String url) {
        trackAction(SEND_DATA, "exitLinkName", url);
    }

    public static void tagProductDetails(String ctn, String rating) {
        Map<String, String> info = new HashMap<>();
        info.put(DCAmplitudePropertiesConstants.PRODUCT_CTN, ctn);
        info.put(DCAmplitudePropertiesConstants.AVERAGE_RATINGS, rating);
        trackAction(SEND_DATA, info);
    }

    public static void trackActionStartVideo(String videoUri) {
        trackAction("videoStart", "videoName", videoUri);
    }

    public static void trackActionEndVideo(String videoUri) {
        trackAction("videoEnd", "videoName", videoUri);
    }

    /** The tab of the product details screen the user chose, by position. */
    public static void trackProductTabsClick(int position) {
        trackAction(SEND_DATA, "productTab", String.valueOf(position));
    }

    /** A support service the user opened, such as "FAQ" or "tutorial". */
    public static void trackActionSupportService(String service) {
        trackAction(SEND_DATA, "serviceRequested", service);
    }

    /** A screen shown for a product, with the screen's name. */
    public static void trackScreenAmplitude(String ctn, String screenName) {
        Map<String, String> info = new HashMap<>();
        info.put(DCAmplitudePropertiesConstants.PRODUCT_CTN, ctn);
        info.put(DCAmplitudePropertiesConstants.NAME, screenName);
        trackAction(DCAmplitudeEventConstants.SCREEN, info);
    }
}
