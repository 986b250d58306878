/*
 * Sends analytics page views, actions and timed actions through a shared app-infra tagging
 * instance, after setting up the Adobe MobileCore SDK. initContext must run first: it configures
 * MobileCore, registers the Analytics, Identity and Lifecycle extensions, stores the application
 * context and creates the tagging instance. Until then the tracking calls return early and send
 * nothing. Most payloads start from getMeasurementMap, which adds locale, currency, timestamp and
 * a fixed bundle id. Keys collected by setFilteredTags are kept out of actions. Page tracking
 * compares each page with the previous page name kept in shared preferences, so a page repeated
 * back to back is sent once.
 */
package com.philips.cdp.ohc.utility.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.PermissionChecker;

import com.adobe.marketing.mobile.Analytics;
import com.adobe.marketing.mobile.Extension;
import com.adobe.marketing.mobile.Identity;
import com.adobe.marketing.mobile.Lifecycle;
import com.adobe.marketing.mobile.LoggingMode;
import com.adobe.marketing.mobile.MobileCore;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.cdp.ohc.watson.model.WatsonAnalysisConstants;
import com.philips.platform.appinfra.tagging.AppTaggingInterface;

import dependencies.AppDependencies;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class AnalyticsTracker {

    private static final String TRACK_ACTION = "TrackAction : ";
    /**
     * Keys collected through setFilteredTags; nothing in this class removes entries, so once a key
     * is filtered it stays filtered while the process lives.
     */
    private static final Set<String> filteredTags = new HashSet<>(0);
    /**
     * Null until initContext creates it; every tracking method checks it first and returns without
     * sending while it is null.
     */
    private static AppTaggingInterface mAIAppTaggingInterface;
    /**
     * Assigned in initContext before the tagging instance, so once the null check on the tagging
     * instance passes, the page methods can read shared preferences with it.
     */
    private static Context appContext;

    private AnalyticsTracker(){

    }

    /**
     * Builds "CallerClass.method:className:info1:info2", with colons stripped from each part so
     * that colons only separate parts; for example className " A:B " and info "x" give "...:AB:x".
     * When no caller frame is found the result starts with ":". className and every info element
     * must be non-null because each one is trimmed.
     */
    public static String getErrorString(String className, String... errorInfoArray) {
        StringBuilder sf = new StringBuilder();
        StackTraceElement caller = getCaller();
        if (caller != null) {
            sf.append(caller.getClassName());
            sf.append(".");
            sf.append(caller.getMethodName());
        }
        sf.append(":");
        sf.append(className.trim().replace(":", ""));
        for (String s : errorInfoArray) {
            sf.append(":");
            sf.append(s.trim().replace(":", ""));
        }
        return sf.toString();
    }

    /**
     * Finds the first stack frame of this class, which is this method's own frame, then returns
     * the frame five positions further down. The result therefore depends on how many calls lie
     * between this method and the frame wanted; a longer or shorter call chain reports a different
     * frame, and an index past the end of the stack throws ArrayIndexOutOfBoundsException.
     */
    private static StackTraceElement getCaller() {
        StackTraceElement[] ste = new Throwable().getStackTrace();
        for (int i = 0; i < ste.length; i++) {
            StackTraceElement stackTraceElement = ste[i];
            if (AnalyticsTracker.class.getName().equals(stackTraceElement.getClassName())) {
                i += 5;
                return ste[i];
            }
        }
        return null;
    }

    /**
     * A null brushingMode leaves that key out, and a percentage of -1 leaves out intensity; for
     * example, 80 is stored as "intensity" = "80". The result does not include the measurement
     * map.
     */
    public static Map<String, String> getContextDataForAnalytics(Device device, Context context, int percentage, String brushingMode) {
        Map<String, String> contextData = new HashMap<>();
        contextData.put("firmwareVersion", device.getVersion());
        contextData.put("machineID", device.getSerialNumber());
        if (brushingMode != null) {
            contextData.put("brushingMode", brushingMode);
        }

        contextData.put("connectedProductName", ConnectedProductHelper.getConnectedProductName(context));
        contextData.put("handleId", device.getId());
        if (percentage != -1) {
            contextData.put("intensity", String.valueOf(percentage));
        }
        return contextData;
    }

    /**
     * Starts a timed action; trackActionEndEvent with the same action name ends it.
     */
    public static void trackActionStartEvent(String action) {
                if(mAIAppTaggingInterface==null) {
                    return;
                }
                mAIAppTaggingInterface.trackTimedActionStart(action,null);
    }

    public static void trackActionEndEvent(String action){

                if(mAIAppTaggingInterface==null) {
                    return;
                }
                mAIAppTaggingInterface.trackTimedActionEnd(action);
    }

    public static void startCollectLifecycleData(Activity activity){
                if (mAIAppTaggingInterface == null) {
                    return;
                }
                // Each call starts a new thread, and the log line below is written as soon as the
                // thread starts, not when collection completes.
                Thread thread = new Thread(() -> mAIAppTaggingInterface.collectLifecycleInfo(activity));
                thread.start();
                TuscanyLog.i("AnalyticsTracker", "Start collecting Life cycle Data");
    }

    public static void stopCollectLifecycleData(){
                if (mAIAppTaggingInterface == null) {
                    return;
                }
                Thread thread = new Thread(() -> mAIAppTaggingInterface.pauseLifecycleInfo());
                thread.start();
                TuscanyLog.i("AnalyticsTracker", "Stop collecting Life cycle Data");
    }

    /**
     * If mapKey is filtered, the whole action is dropped, not just that key; the Map overload
     * removes the keys and still sends.
     */
    public static void trackAction(String eventName, String mapKey, String mapValue) {
                if (mAIAppTaggingInterface == null || filteredTags.contains(mapKey)) {
                    return;
                }

                mAIAppTaggingInterface.trackActionWithInfo(eventName, addActionContextData(mapKey, mapValue));
                TuscanyLog.i("AnalyticsTracker", TRACK_ACTION + eventName + " | mapKey = " + mapKey + " | mapValue = " + mapValue);
    }

    /**
     * The given key is put after the measurement entries, so a key such as "timestamp" replaces
     * the generated value.
     */
    private static Map<String, String> addActionContextData(String key, String value) {
        Map<String, String> contextData = getMeasurementMap();
        contextData.put(key, value);
        return contextData;
    }

    public static void setFilteredTags(List<String> tags) {
        if (tags != null) {
            filteredTags.addAll(tags);
        }
    }

    public static void trackAction(String actionName) {
                if (mAIAppTaggingInterface == null) {
                    return;
                }
                mAIAppTaggingInterface.trackActionWithInfo(actionName, null);
                TuscanyLog.i("AnalyticsTracker", TRACK_ACTION + actionName);
    }

    public static void trackAction(String eventName, Map<String, String> contextData) {
                if (mAIAppTaggingInterface == null) {
                    return;
                }
                // Removing through keySet changes the caller's own map, so the map must be
                // mutable. Unlike the other overload, no measurement entries are added here.
                contextData.keySet().removeAll(filteredTags);
                mAIAppTaggingInterface.trackActionWithInfo(eventName, contextData);
                for (Map.Entry<String, String> entry : contextData.entrySet()) {
                    TuscanyLog.i("AnalyticsTracker", TRACK_ACTION + eventName + " | map key = " + entry.getKey() + " | map value = " + entry.getValue());
                }
    }

    public static void trackPage(String pageName) {
                if (mAIAppTaggingInterface == null) {
                    return;
                }

                String previousPageName = SharedPreferencesHelper.getInstance(appContext).generalPreference.getPreviousPageName();
                // Stops the same page from being sent twice in a row: after trackPage("Home")
                // stores "Home", another trackPage("Home") returns here until a different page is
                // tracked.
                if (previousPageName != null && previousPageName.equals(pageName)) {
                    return;
                }

                mAIAppTaggingInterface.trackPageWithInfo(pageName, getMeasurementMap());
                SharedPreferencesHelper.getInstance(appContext).generalPreference.setPreviousPageName(pageName);
                TuscanyLog.i("AnalyticsTracker", "TrackPage : " + pageName);
    }

    public static void trackPageWithInfo(String pageName, Map<String, String> trackingData) {
                if (mAIAppTaggingInterface == null) {
                    return;
                }

                String previousPageName = SharedPreferencesHelper.getInstance(appContext).generalPreference.getPreviousPageName();
                if (previousPageName != null && previousPageName.equals(pageName)) {
                    return;
                }

                // trackingData is merged after the measurement entries, so its values win on equal
                // keys; filteredTags is not applied to page data.
                Map<String, String> contextData = getMeasurementMap();
                if (trackingData != null) {
                    contextData.putAll(trackingData);
                }
                mAIAppTaggingInterface.trackPageWithInfo(pageName, contextData);
                SharedPreferencesHelper.getInstance(appContext).generalPreference.setPreviousPageName(pageName);
                TuscanyLog.i("AnalyticsTracker", "TrackPage : " + pageName);
    }

    public static void trackOption(String pageName) {
        // Sends the measurement map as an action named pageName; it goes through the Map overload,
        // so filtered keys are removed.
        trackAction(pageName, getMeasurementMap());
    }

    /**
     * Builds a new map on each call, so callers may add to or remove from it without affecting
     * later events.
     */
    private static Map<String, String> getMeasurementMap() {
        Map<String, String> map = new HashMap<>();
        map.put("deviceCountry", Locale.getDefault().getCountry());
        map.put("language", Locale.getDefault().getLanguage());
        map.put("currency", getCurrency());
        map.put("timestamp", getTimestamp());
        map.put("bundleId", "PlayStore");
        return map;
    }

    private static String getCurrency() {
        String currency = null;
        try {
            // Currency.getInstance throws IllegalArgumentException when the default locale's
            // country has no ISO 4217 currency, for example a locale with no country; the literal
            // "currency" is then returned.
            Currency currencyInstance = Currency.getInstance(Locale.getDefault());
            currency = currencyInstance.getCurrencyCode();
        } catch (IllegalArgumentException e) {
            TuscanyLog.e("AnalyticsTracker", e.getMessage());
        }
        return currency == null ? "currency" : currency;
    }

    private static String getTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // The pattern gives local wall-clock time in the default time zone, with no zone offset.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        return dateFormat.format(new Date(currentTimeMillis));
    }

    /**
     * Repeat calls run the MobileCore setup again and replace appContext, but they keep the first
     * tagging instance. The registration callback only logs.
     */
    public static void initContext(Application context, boolean isAdobeLogVisible) {
        MobileCore.setApplication(context);
        MobileCore.configureWithFileInAssets("ADBMobileConfig.json");
        if (isAdobeLogVisible) {
            MobileCore.setLogLevel(LoggingMode.VERBOSE);
        }
        List<Class<? extends Extension>> listExtension = Arrays.asList(Analytics.EXTENSION,
                Identity.EXTENSION, Lifecycle.EXTENSION);
        MobileCore.registerExtensions(listExtension, o -> TuscanyLog.i("Analytics", "registerExtensions success"));
        appContext = context;
        AppDependencies.init(context);
        // Locking on the class ensures that concurrent first calls create only one tagging
        // instance.
        synchronized (AnalyticsTracker.class) {
            if (mAIAppTaggingInterface == null) {
                mAIAppTaggingInterface = initAppTaggingInterface();
            }
        }
    }

    private static AppTaggingInterface initAppTaggingInterface() {
        return AppDependencies.getAppInfra().getTagging().createInstanceForComponent("", "");
    }

    public static void trackDeviceOptOut(Context context) {
        Map<String, String> contextDataForAnalytics = new HashMap<>();
        contextDataForAnalytics.put("connectedProductName", ConnectedProductHelper.getConnectedProductName(context));
        contextDataForAnalytics.put("specialEvents", "deviceAccessOptOut");
        trackAction("sendData", contextDataForAnalytics);
    }

    public static void trackDeviceOptIn(Context context) {
        Map<String, String> contextDataForAnalytics = new HashMap<>();
        contextDataForAnalytics.put("connectedProductName", ConnectedProductHelper.getConnectedProductName(context));
        contextDataForAnalytics.put("specialEvents", "deviceAccessOptIn");
        trackAction("sendData", contextDataForAnalytics);
    }


    public static long getAppVersionCode(Context context) {
        long versionCode = 0;
        try {
            PackageInfo pInfo;
            // Android 13 and later need the PackageInfoFlags overload; older releases use the
            // int-flag form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                //noinspection deprecation
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }
            if (pInfo != null) {
                versionCode = pInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            TuscanyLog.e("Utils", "PackageManager.NameNotFoundException occurred: " + e.getMessage());
        }
        // Returns 0 when the package is not found.
        return versionCode;
    }

    /**
     * Maps a position from 0 to 16 to a tooth-area label, with 0 meaning "undefined"; any other
     * position throws IndexOutOfBoundsException.
     */
    private static String getAnalyticsSubSegments(int position) {
        ArrayList<String> subSegments = new ArrayList<>();
        subSegments.add("undefined");
        subSegments.add("upper right outer");
        subSegments.add("upper front outer");
        subSegments.add("upper left outer");
        subSegments.add("lower left outer");
        subSegments.add("lower front outer");
        subSegments.add("lower right outer");
        subSegments.add("upper right inner");
        subSegments.add("upper front inner");
        subSegments.add("upper left inner");
        subSegments.add("lower left inner");
        subSegments.add("lower front inner");
        subSegments.add("lower right inner");
        subSegments.add("upper right chewing");
        subSegments.add("upper left chewing");
        subSegments.add("lower left chewing");
        subSegments.add("lower right chewing");
        return subSegments.get(position);
    }


    public static void trackSubSegments(List<Integer> ints) {
        String data = "";
        for (int tagValues : ints) {
            // The ordinal of values()[k] is k, so subSegPos is tagValues + 1; for example, tag 0
            // gives position 1, "upper right outer".
            int subSegPos = WatsonAnalysisConstants.WatsonSubSegment.values()[tagValues + 1].ordinal();
            data = ConnectedProductHelper.joinValues(data, getAnalyticsSubSegments(subSegPos));
        }
        // An empty input list leaves data empty, so nothing is sent. The action is also dropped if
        // "touchUpSegments" is a filtered key.
        if (!data.isEmpty())
            trackAction("sendData", "touchUpSegments", data);
    }

    /**
     * Process-wide flag that starts false; it lives only in this static field, so it resets when
     * the process restarts.
     */
    private static boolean isOnBoardingQuestionsDone = false;

    public static boolean isOnBoardingQuestionsDone() {
        return isOnBoardingQuestionsDone;
    }

    public static void setIsOnBoardingQuestionsDone(boolean isDone) {
        isOnBoardingQuestionsDone = isDone;
    }
    /**
     * Turns the stored foreground location permission value into a label: "authorizedAlways" when
     * granted, "denied" when denied, and an empty string for any other value. It sends nothing.
     */
    public static String trackDeviceLocationMode(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        int locationPermission = sharedPreferencesHelper.permissionsPreference.getLocationPermissionsFg();
        String locationPermissionStatus = "";
        if (locationPermission == PermissionChecker.PERMISSION_GRANTED) {
            locationPermissionStatus = "authorizedAlways";
        } else if (locationPermission == PermissionChecker.PERMISSION_DENIED) {
            locationPermissionStatus = "denied";
        }
        return locationPermissionStatus;
    }

    public static void sendTechnicalError(String className, String... errorInfoArray) {
        // The error string is built through getErrorString, so getCaller's fixed frame offset is
        // counted from this call chain. The action is dropped if "technicalError" is a filtered
        // key.
        AnalyticsTracker.trackAction("sendData", "technicalError", getErrorString(className, errorInfoArray));
    }

}
