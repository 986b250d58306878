/*
 * Answers device-specific questions for the app. It maps device type names to integer flags, picks
 * the brush modes offered for a handle's model number, and reports which optional features the
 * onboarded handle or its firmware supports. The is*Onboarded checks read one stored
 * devicesOnboarded value and compare it with the same flag values getDeviceTypeFlag returns. That
 * stored value also selects which per-device firmware-time preference the getter and setter use.
 * Feature checks delegate to the HandleFeature from TuscanyUtils.getHandleFeature and to the
 * Device held in the application cache.
 */
package app.elvivik.support;

import android.content.Context;

import com.philips.cdp.ohc.tuscany.ble.SensorDataParser;
import com.philips.cdp.ohc.tuscany.views.pelverix.BrushMode;
import com.philips.cdp.ohc.utility.UtilityAppContext;
import com.philips.cdp.ohc.utility.datamodel.model.device.Device;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.helper.ConnectedProductHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import dependencies.AppDependencies;

public class DeviceFeatureUtils {

    /**
     * Lowest firmware version isFirmwareVersionSupported accepts; it is compared through
     * FirmwareUpgradeNotifier.compareVersions, not as plain text.
     */
    private static final String VERSION_UPDATE_ALLOWED = "2.2.1";
    /**
     * Public log tag under which isBackgroundSyncAllowed reports a refusal.
     */
    public static final String TAG_BACKGROUND_SYNC = "BackgroundSync";

    /**
     * Turns a device type name into a single-bit flag, matching names case-sensitively; null or
     * any unknown name gives 0. Both "medium" and "viking" yield 8, the value isOsloOnboarded
     * compares against; likewise "osaka" gives 16, the value isOsakaOnboarded tests.
     */
    public static int getDeviceTypeFlag(String deviceType) {
        // Needed because a switch on a null String throws NullPointerException.
        if (deviceType == null) {
            return 0;
        }
        switch (deviceType) {
            case "medium":
            case "viking":
                return 8;
            case "osaka":
                return 16;
            case "shanghai":
                return 4;
            case "xian":
                return 32;
            case "tuscany":
                return 1;
            case "cairo1":
                return 64;
            case "cairo2":
                return 128;
            default:
                return 0;
        }
    }

    /**
     * Returns the modes offered for a model, in display order. getRoutineBrushMode and the name
     * lookups in TuscanyUtils index into this array, so reordering entries changes which mode and
     * which name each position gets. Model numbers match exactly and case-sensitively. A null
     * device or an unlisted model gets every BrushMode.Mode constant. Each call builds a new
     * array.
     */
    public static BrushMode.Mode[] getBrushModesForDevice(final Device device) {
        if (device == null) {
            return BrushMode.Mode.values();
        }
        if (device.getModelNumber().equals("HX960X")) {
            return new BrushMode.Mode[] {
                    BrushMode.Mode.TOUCHUP,
                    BrushMode.Mode.CLEAN,
                    BrushMode.Mode.GUM_CARE,
                    BrushMode.Mode.DEEP_CLEAN
            };

        } else if (device.getModelNumber().equals("HX9120")) {
            // HX9120 and HX961X offer the same four modes, with WHITE in place of HX960X's
            // GUM_CARE.
            return new BrushMode.Mode[] {
                    BrushMode.Mode.TOUCHUP,
                    BrushMode.Mode.CLEAN,
                    BrushMode.Mode.WHITE,
                    BrushMode.Mode.DEEP_CLEAN
            };
        } else if (device.getModelNumber().equals("HX961X")) {
            return new BrushMode.Mode[] {
                    BrushMode.Mode.TOUCHUP,
                    BrushMode.Mode.CLEAN,
                    BrushMode.Mode.WHITE,
                    BrushMode.Mode.DEEP_CLEAN
            };
        } else if (device.getModelNumber().equals("HX991X")) {
            return new BrushMode.Mode[] {
                    BrushMode.Mode.TOUCHUP,
                    BrushMode.Mode.CLEAN,
                    BrushMode.Mode.WHITE,
                    BrushMode.Mode.GUM_CARE,
                    BrushMode.Mode.DEEP_CLEAN
            };
        } else if (device.getModelNumber().equals("HX74XX") ||
                device.getModelNumber().equals("HX742X")) {
                        // Both model numbers share this five-mode list, which has SENSITIVE but no
                        // DEEP_CLEAN.
                        return new BrushMode.Mode[]{
                                BrushMode.Mode.TOUCHUP,
                                BrushMode.Mode.CLEAN,
                                BrushMode.Mode.SENSITIVE,
                                BrushMode.Mode.WHITE,
                                BrushMode.Mode.GUM_CARE};

        } else if (device.getModelNumber().equals("HX741X")) {
            return new BrushMode.Mode[] {
                    BrushMode.Mode.TOUCHUP,
                    BrushMode.Mode.CLEAN,
                    BrushMode.Mode.SENSITIVE,
                    BrushMode.Mode.WHITE
            };
        }
        // Fallback for any model not listed above, for example a model number given in lower case.
        return BrushMode.Mode.values();
    }

    /**
     * Normalizes the raw string with Device.getDeviceType first, then maps the result through
     * getDeviceTypeFlag.
     */
    public static int getDeviceTypeFlagOf(String deviceType) {
        return DeviceFeatureUtils.getDeviceTypeFlag(Device.getDeviceType(deviceType));

    }

    /**
     * Reads the firmware update time kept for whichever device family is onboarded, checked in the
     * order Oslo, Osaka, Shanghai, Xian, Cairo1, Cairo2. Returns -1 when the stored value matches
     * none of them, which includes 0 and Tuscany's flag 1.
     */
    public static long getUpdatedFirmwareVersionTime(SharedPreferencesHelper sharedPreferencesHelper) {

        if (isOsloOnboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getOsloUpdatedFirmwareVersionTime();
        } else if (isOsakaOnboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getOsakaUpdatedFirmwareVersionTime();
        } else if (isShanghaiOnboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getShanghaiUpdatedFirmwareVersionTime();
        } else if (isXianOnboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getXianUpdatedFirmwareVersionTime();
        } else if (isCairo1Onboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getCairo1UpdatedFirmwareVersionTime();
        } else if (isCairo2Onboarded(sharedPreferencesHelper)) {
            return sharedPreferencesHelper.firmwarePreference.getCairo2UpdatedFirmwareVersionTime();
        } else {
            return -1;
        }
    }

    /**
     * Chooses on-change pressure reporting when the product either supports it or has it enabled;
     * otherwise reporting stays at a fixed 10 Hz rate.
     */
    public static SensorDataParser.PressureFrequencyType getPressureFrequency() {
        if (ConnectedProductHelper.isOnChangePressureSupported() || ConnectedProductHelper.isOnChangePressureEnabled() ) {
            return SensorDataParser.PressureFrequencyType.PRESSURE_FREQUENCY_ON_CHANGE;
        } else {
            return SensorDataParser.PressureFrequencyType.PRESSURE_FREQUENCY_10HZ;
        }
    }
    /**
     * Like the other is*Onboarded checks, this tests for equality with one flag, not for a set
     * bit, so a stored value such as 64 + 128 = 192 matches neither Cairo check.
     */
    public static boolean isCairo1Onboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 64);
    }

    public static boolean isCairo2Onboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 128);
    }

    /**
     * True for either Cairo variant.
     */
    public static boolean isCairoOnboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return isCairo1Onboarded(sharedPreferencesHelper) || isCairo2Onboarded(sharedPreferencesHelper);
    }

    public static boolean hasDeviceCapability() {
        // The stored capability is text; "true" in any casing counts, and anything else is false.
        return AppDependencies.getInstance().getSecureStorage().getDeviceCapability().equalsIgnoreCase("true");
    }

    /**
     * Uses the device currently in the application cache; with no device it reports unsupported
     * without comparing versions.
     */
    public static boolean isFirmwareVersionSupported() {
        Device device = UtilityAppContext.getApplicationCache().getDevice();
        if(device == null) {
            return false;
        }
        String deviceVersion = device.getVersion();
        // A compareVersions result of zero or more against VERSION_UPDATE_ALLOWED counts as
        // supported.
        return FirmwareUpgradeNotifier.compareVersions(deviceVersion, VERSION_UPDATE_ALLOWED) >= 0;
    }

    public static boolean isBackgroundSyncAllowed() {
        // Allowed in two cases. Either the handle supports Orion firmware and the firmware version
        // passes isFirmwareVersionSupported, or the handle declares background sync support by
        // itself.
        boolean backgroundSyncAllowed = (TuscanyUtils.getHandleFeature().isHandleFirmwareOrionSupported() && isFirmwareVersionSupported()) ||
                TuscanyUtils.getHandleFeature().isBackgroundSyncSupported();
        if (!backgroundSyncAllowed) {
            // Logged only when sync is refused.
            TuscanyLog.i(TAG_BACKGROUND_SYNC, " -----Can't start background service. Firmware is NOT Orion---");
        }
        return backgroundSyncAllowed;
    }

    public static boolean isImuSupported() {
        return TuscanyUtils.getHandleFeature().isIMUSupported();
    }

    public static boolean isImuDataDownloadAvailable() {
        return TuscanyUtils.getHandleFeature().isImuDataDownloadSupported();
    }

    /**
     * This method is to check whether onBoarding is complete or not.
     */
    public static boolean isOnboardingComplete(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        return sharedPreferencesHelper.onboardingPreference.isOnboardingComplete();
    }

    /**
     * The handle keeps sessions for a later download when it can hand over its IMU data.
     */
    public static boolean isSessionSaverSupported() {
        // Same HandleFeature check as isImuDataDownloadAvailable.
        return TuscanyUtils.getHandleFeature().isImuDataDownloadSupported();
    }

    /**
     * Offline sessions are downloaded only once onboarding is complete.
     */
    public static boolean isOfflineDownloadEnabled(Context context) {
        // Delegates to isOnboardingComplete, so both read the same stored flag.
        return isOnboardingComplete(context);
    }

    /**
     * This method is to check whether Osaka device already onBoarded or not
     */
    public static boolean isOsakaOnboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 16);
    }

    /**
     * This method is to check whether Oslo device already onBoarded or not
     */
    public static boolean isOsloOnboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 8);
    }

    /**
     * This method is to check whether Shanghai device already onBoarded or not
     */
    public static boolean isShanghaiOnboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 4);
    }

    /**
     * This method is to check whether Tuscany device already onBoarded or not
     */
    public static boolean isTuscanyOnboarded(Context context) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 1);
    }

    /**
     * This method is to check whether Xian device already onBoarded or not
     */
    public static boolean isXianOnboarded(Context context) {
        // Context overload; it resolves the SharedPreferencesHelper singleton and makes the same
        // comparison with 32 as the overload below.
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(context);
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 32);
    }

    /**
     * This method is to check whether Xian device already onBoarded or not
     */
    public static boolean isXianOnboarded(SharedPreferencesHelper sharedPreferencesHelper) {
        return (sharedPreferencesHelper.onboardingPreference.getDevicesOnboarded() == 32);
    }

    /**
     * Writes the firmware update time for the onboarded device family, checked in the order Oslo,
     * Osaka, Xian, Cairo1, Cairo2. Unlike getUpdatedFirmwareVersionTime, every other stored value,
     * including 0 and Tuscany's 1, writes the Shanghai slot. The getter reads that slot only while
     * the stored value is Shanghai's 4.
     */
    public static void setUpdatedFirmwareVersionTime(SharedPreferencesHelper sharedPreferencesHelper, long updatedFirmwareVersionTime) {
        if (isOsloOnboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.firmwarePreference.setOsloUpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        } else if (isOsakaOnboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.firmwarePreference.setOsakaUpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        } else if (isXianOnboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.firmwarePreference.setXianUpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        } else if (isCairo1Onboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.firmwarePreference.setCairo1UpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        } else if (isCairo2Onboarded(sharedPreferencesHelper)) {
            sharedPreferencesHelper.firmwarePreference.setCairo2UpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        } else {
            //assume Shanghai
            sharedPreferencesHelper.firmwarePreference.setShanghaiUpdatedFirmwareVersionTime(updatedFirmwareVersionTime);
        }
    }
}
