/*
 * Collects static helpers for the toothbrush app: battery level classification, routine and
 * brush-mode names, calibration data, notification extras, connectivity, login, region and
 * supported product codes, and promotion notifications from remote configuration. The brush-mode
 * lookups share one rule. A mode's position in getSupportedBrushModes, which comes from the cached
 * device's model, is also its index into that handle's name arrays. Device data comes from
 * UtilityAppContext's application cache, feature data from the onboarded HandleFeature, and
 * preferences from the SharedPreferencesHelper singleton.
 */
package app.elvivik.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import app.di.AppKoinModules;

import com.philips.cdp.ohc.handlefeature.FeatureProvider;
import com.philips.cdp.ohc.handlefeature.HandleFeature;
import com.philips.cdp.ohc.tuscany.RegionConfig;
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode;
import com.philips.cdp.ohc.tuscany.coco.CoCoManager;
import com.philips.cdp.ohc.tuscany.local_notifications.Notify;
import com.philips.cdp.ohc.tuscany.local_notifications.NotifyChannel$Type;
import com.philips.cdp.ohc.tuscany.productconfigutil.Notifications;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.tuscany.views.session.Battery;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.analytics.AnalyticsTracker;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.TuscanyConstants;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;
import com.philips.ohc.sonicpro.R;

import notifications.NotificationsResponse;

import handle.models.HandleAsset;
import handle.models.HandleAssetFactory;
import handle.models.ShanghaiHandle;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * This class is a holder for all public static utility methods for Tuscany project.
 */
public class TuscanyUtils {

    public static void setOnboardingState(Context context, TuscanyConstants.ONBOARDING_STATE_NEW onboardingStateNew) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        // Persists the enum ordinal, so reordering ONBOARDING_STATE_NEW constants would change
        // what already stored values mean.
        sharedPreferencesHelper.onboardingPreference.setOnboardingStateNew(onboardingStateNew.ordinal());
    }

    public static boolean isAppInForeground(Context context) {
        // Scans the running processes for one at foreground importance whose name matches the
        // app's package, ignoring case. Returns false if the service or the process list is
        // unavailable.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentApp;
        // this gets all the app processes that are currently running
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> taskInfo = am.getRunningAppProcesses();
            if (taskInfo != null) {
                for (ActivityManager.RunningAppProcessInfo activityManager : taskInfo) {
                    if (activityManager.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        currentApp = activityManager.processName;
                        if (currentApp.equalsIgnoreCase("com.philips.ohc.sonicpro")) {
                            return true;
                        }
                    }
                }
            }

        }
        return false;
    }

    public static boolean hasPreferenceValue(Context context, String key, int value) {
        return ConnectedProductHelper.hasPreferenceValue(context, key, value);
    }

    private static CoCoManager getCoCoManager() {
        return AppKoinModules.INSTANCE.getDependencies().getCoCoManager();
    }


    /**
     * Classifies a percentage using thresholds from the onboarded handle. With a lowBatteryLevel
     * of 20 and a goodBatteryLevel of 80, 20 gives LOW, 50 gives GOOD and 80 gives FULL. Any
     * negative value means no reading and gives NONE.
     */
    public static Battery.Power getBatteryPower(int batteryPercentage) {
        if (batteryPercentage < 0) {
            return Battery.Power.NONE;
        }
        int lowThreshold = getHandleFeature().lowBatteryLevel();
        int highThreshold = getHandleFeature().goodBatteryLevel();
        if (batteryPercentage <= lowThreshold) {
            return Battery.Power.LOW;
        } else if (batteryPercentage >= lowThreshold && batteryPercentage < highThreshold) {
            return Battery.Power.GOOD;
        }
        return Battery.Power.FULL;
    }

    /**
     * Falls back only for an empty array; a non-empty array is indexed directly, so the caller
     * must pass an index within its length.
     */
    private static String getArrayItemOrDefault(final String[] array, final int index, final String defaultString) {
        return array.length > 0 ? array[index] : defaultString;
    }

    public static BrushMode.Mode getBrushModeForRoutine(int routineNumber) {
        // Negative routine numbers clamp to 0; the number then selects a RoutineIdToBrushMode
        // constant by ordinal.
        int number = Math.max(routineNumber, 0);
        RoutineIdToBrushMode routineIdToBrushMode = RoutineIdToBrushMode.values()[number];
        return routineIdToBrushMode.getBrushMode();
    }


    public static BrushMode.Mode getRoutineBrushMode(int routineNumber) {
        TuscanyLog.e("ROUTINE", "Number: " + routineNumber);
        // Only routines 0 through 4 are mapped; anything else is logged and treated as CLEAN.
        if (routineNumber < 0 || routineNumber > 4) {
            TuscanyLog.e("SessionManager", "Brushing Mode is not supported for routineNumber: " + routineNumber);
            return BrushMode.Mode.CLEAN;
        }

        BrushMode.Mode[] supportedBrushModes = getSupportedBrushModes();
        // For an HX960X, whose list is TOUCHUP, CLEAN, GUM_CARE, DEEP_CLEAN, routine 0 gives CLEAN
        // and routine 2 gives DEEP_CLEAN.
        TuscanyLog.e("ROUTINE", "Number: " + routineNumber + ", Mode: " + supportedBrushModes[routineNumber + 1]);

        //+1 to skip the first supported mode
        return supportedBrushModes[routineNumber + 1];
    }


    /**
     * Codes 0 and 1 both count as online and 2 as offline; every other value, negatives included,
     * is reported as manual.
     */
    public static String getConnectionType(int connectionType) {
        switch (connectionType) {
            case 0:
            case 1:
                return "online";
            case 2:
                return "offline";
            default:
                return "manual";
        }
    }

    /**
     * Helper method to get the calibration data for the current connected device.
     *
     * @return byte array with calibration data.
     */
    public static byte[] getCalibrationData(ApplicationCache applicationCache, SharedPreferencesHelper sharedPreferencesHelper) {
        // Calibration is stored per device id in the sync preferences. Returns null without a
        // cache or a cached device, otherwise whatever is stored for that id.
        byte[] calibrationData = null;
        if (applicationCache != null && applicationCache.getDevice() != null) {
            String calibrationId = applicationCache.getDevice().getId();
            calibrationData = sharedPreferencesHelper.syncPreference.getCalibrationData(calibrationId);
        }
        return calibrationData;
    }

    private static NotifyChannel$Type getNotificationType(Bundle bundle) {
        // API 33 and later use the typed getSerializable overload; older versions need the untyped
        // call and a cast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return bundle.getSerializable("notification_type", NotifyChannel$Type.class);
        } else {
            return (NotifyChannel$Type) bundle.getSerializable("notification_type");
        }
    }

    /**
     * Tolerates a missing cache, in which case getBrushModesForDevice receives null and every mode
     * is returned.
     */
    public static BrushMode.Mode[] getSupportedBrushModes() {
        ApplicationCache applicationCache = UtilityAppContext.getApplicationCache();
        Device device = applicationCache != null ? applicationCache.getDevice() : null;
        return DeviceFeatureUtils.getBrushModesForDevice(device);
    }

    /**
     * Builds the handle description for the model number; it supplies the name arrays that
     * getBrushModeName and getBrushModeEnglishName index.
     */
    private static HandleAsset getProductConfig(final Device device) {
        return HandleAssetFactory.INSTANCE.createHandleForModel(device.getModelNumber());
    }

    /**
     * Returns the localized name for a mode by finding its position among the supported modes and
     * reading the same position in the handle's string array resource. Falls back to the localized
     * Clean name when no device is cached, the mode is not supported, or the array is empty.
     */
    public static String getBrushModeName(final Context context, final BrushMode.Mode brushMode) {
        final String defaultMode = context.getString(R.string.BRUS_MODE_CLEAN);
        final Device device = UtilityAppContext.getApplicationCache().getDevice();
        final int index = Arrays.asList(getSupportedBrushModes()).indexOf(brushMode);
        if (device != null && index > -1) {
            final String[] brushModeNames = context.getResources().getStringArray(getProductConfig(device).getBrushModesRes());
            return getArrayItemOrDefault(brushModeNames, index, defaultMode);
        }
        return defaultMode;
    }

    /**
     * English counterpart of getBrushModeName, with "Clean" as the fallback.
     */
    public static String getBrushModeEnglishName(final BrushMode.Mode brushMode) {
        final String defaultMode = "Clean";
        final Device device = UtilityAppContext.getApplicationCache().getDevice();
        final int index = Arrays.asList(getSupportedBrushModes()).indexOf(brushMode);
        if (device != null && index > -1) {
            final String[] brushModeNames;
            brushModeNames = getProductConfig(device).getBrushModeNames();
            return getArrayItemOrDefault(brushModeNames, index, defaultMode);
        } else if (brushMode == BrushMode.Mode.TONGUE_CLEAN) {
            return new ShanghaiHandle().getBrushModeNames()[BrushMode.Mode.TONGUE_CLEAN.ordinal()];
        }
        return defaultMode;
    }

    /**
     * Features of the onboarded handle; the feature checks here and in DeviceFeatureUtils go
     * through this.
     */
    public static HandleFeature getHandleFeature() {
        return FeatureProvider.getInstance().getOnBoardedHandleFeature();
    }

    public static NotifyChannel$Type getNotificationTypeFromIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Returns null when the intent has no extras or no "notification_type" entry.
        if (extras != null && extras.containsKey("notification_type")) {
            return getNotificationType(extras);
        }
        return null;
    }

    /**
     * Picks a default product code string from the first device family that matches, checking
     * ExpertClean first. Xian, null and unmatched input all give an empty string.
     */
    public static String getDefaultCtnNumber(Context context, String ctnNumber) {
        String ctnText = "";
        if (ctnNumber != null) {
            if (Device.isExpertClean(ctnNumber)) {
                ctnText = context.getResources().getString(R.string.viking_tuscany_ctn_number);
            } else if (Device.isShanghaiDevice(ctnNumber)) {
                ctnText = context.getString(R.string.default_shanghai_ctn_number);
            } else if (Device.isXianDevice(ctnNumber)) {
                ctnText = "";
            } else if (Device.isTuscanyDevice(ctnNumber)) {
                ctnText = context.getString(R.string.default_tuscany_ctn_number);
            } else if (Device.isOsakaDevice(ctnNumber)) {
                ctnText = context.getString(R.string.default_osaka_ctn_number);
            } else if (Device.isCairo1Device(ctnNumber)) {
                ctnText = context.getString(R.string.default_cairo1_ctn_number);
            } else if (Device.isCairo2Device(ctnNumber)) {
                ctnText = context.getString(R.string.default_cairo2_ctn_number);
            }
        }

        return ctnText;
    }

    public static boolean isChinaCountry(Context context) {
        final SharedPreferencesHelper sharedPrefHelper = SharedPreferencesHelper.getInstance(context);
        // Compares the stored country code with "CN", ignoring case.
        return sharedPrefHelper.generalPreference.getCountryCode().equalsIgnoreCase("CN");
    }

    public static boolean isNetworkAvailable() {
        // Lets callers without a Context of their own use the application context held by
        // UtilityAppContext.
        Context context = UtilityAppContext.getContext();
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.hasInternetConnection(context);
    }

    public static boolean isSupportedCtn(String ctnNumber) {
        boolean result = false;
        if (ctnNumber != null) {
            // Upper-casing with Locale.US makes the match independent of the input's case and of
            // the device locale; null input gives false.
            result = RegionConfig.INSTANCE.getSupportedModels().contains(ctnNumber.toUpperCase(Locale.US));
        }
        return result;
    }

    public static boolean isUserLoggedIn() {
        // Logs the login state before returning it; the log line and the return each query the PIM
        // component separately.
        CrashLogUtils.logLabeled("PIMRefreshToken", "TuscanyUtils isUserLogIn inJanRain" + getCoCoManager().getPlfPim().isUserLoggedIn());
        return getCoCoManager().getPlfPim().isUserLoggedIn();
    }

    /**
     * Handles only entries whose feature is "Promotion", and an end date before the start is moved
     * to the start. It schedules when the promotion has not ended and started after the dialog was
     * last seen. A content id containing "End" selects the end-of-sale type. Before the start, the
     * first trigger is the start plus 72,000,000 ms (20 hours); once the promotion is running it
     * is TimeUtils.getNextTriggerTime. The notification then repeats every 86,400,000 ms, which is
     * one day.
     */
    private static void schedulePromotionNotification(final Context context, final Notifications notifications) {
        if (notifications.getFeature().equals("Promotion")) {
            long startDateTime = TimeUtils.parseDate(notifications.getStartDate()).getTime();
            long endDateTime = TimeUtils.parseDate(notifications.getEndDate()).getTime();
            if (endDateTime < startDateTime) {
                endDateTime = startDateTime;
            }
            long currentTime = TimeUtils.getCurrentTime();

            if (currentTime <= endDateTime && startDateTime > SharedPreferencesHelper.getInstance(context).dynamicStreamPreference.getDialogSeenTime(notifications.getFeature())) {
                NotifyChannel$Type type = NotifyChannel$Type.BLACK_FRIDAY_SALE_PROMOTION_EARLY;
                if (notifications.getContentID().contains("End")) {
                    type = NotifyChannel$Type.BLACK_FRIDAY_SALE_PROMOTION_END;
                }
                long triggerTime;
                if (currentTime < startDateTime) {
                    triggerTime = startDateTime + 72000000L;
                } else {
                    triggerTime = TimeUtils.getNextTriggerTime();
                }
                Notify.setRepeatingNotification(context, type, triggerTime, 86400000L);
            }
        }
    }

    public static void schedulePromotionNotifications(final Context applicationContext) {
        // Schedules nothing without marketing consent or without a remote configuration response.
        if (AppKoinModules.INSTANCE.getDependencies().getCoCoManager().getPlfPim().getMarketingConsentStatus()) {
            NotificationsResponse notificationsResponse = AppKoinModules.INSTANCE.getDependencies().getRemoteConfigSettings().getSource();
            if (notificationsResponse != null) {
                List<Notifications> notifications = notificationsResponse.getNotifications();
                for (int i = 0; i < notifications.size(); i++) {
                    schedulePromotionNotification(applicationContext, notifications.get(i));
                }
            }
        }
    }

    public static void trackAnalyticsEvent(final String action, final String category,
                                           final String label) {
        // An empty or null label sends null as the third argument; otherwise category and label
        // are joined, so "Home" and "Tap" become "Home:Tap".
        AnalyticsTracker.trackAction("sendData", action,
                !TextUtils.isEmpty(label) ? (category + ":" + label) : null);
    }

    /**
     * When calibration is missing or empty, stores an empty array and clears the calibration
     * version, leaving an empty entry that later checks here again treat as missing. The lookup
     * goes through the cached device's id, while the write uses the id of the device passed in.
     */
    public static void resetCalibrationIfMissing(ApplicationCache applicationCache, SharedPreferencesHelper sharedPreferencesHelper, Device device) {
        String deviceId = device.getId();
        byte[] calibrationData = TuscanyUtils.getCalibrationData(applicationCache, sharedPreferencesHelper);
        if (calibrationData == null || calibrationData.length <= 0) {
            sharedPreferencesHelper.syncPreference.setCalibrationData(new byte[0], deviceId);
            sharedPreferencesHelper.syncPreference.setCalibrationVersion("");
        }
    }
}
