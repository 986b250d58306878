/*
 * Provides process-wide access to app preferences. One lazily created instance owns a
 * PreferenceStorage and a set of preference-group objects, each built over that same storage,
 * along with a few direct accessors. The static setPreference chooses the stored type by key, so
 * callers can write typed preferences from plain string key-value pairs.
 */
package com.philips.cdp.ohc.utility.helper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.philips.cdp.ohc.utility.log.TuscanyLog;

public class SharedPreferencesHelper {

    private PreferenceStorage preferenceStorage;

    /**
     * Singleton instance, created on the first getInstance call.
     */
    private static SharedPreferencesHelper sharedPreferencesHelper;
    public final DevicePreference devicePreference;
    public final FirmwarePreference firmwarePreference;
    public final DynamicStreamPreference dynamicStreamPreference;
    public final OnboardingPreference onboardingPreference;
    public final BrushingPreference brushingPreference;
    public final BrushHeadPreference brushHeadPreference;
    public final SyncPreference syncPreference;
    public final PermissionsPreference permissionsPreference;
    public final FirebasePreference firebasePreference;
    public final ConsentPreference consentPreference;
    public final InsurancePreference insurancePreference;
    public final ContentfulPreference contentfulPreference;
    public final GeneralPreference generalPreference;
    public final DARTPreference dartPreference;
    public final NewFeatureCardPreference newFeaturePreference;
    public final StreakPreference streakPreference;


    /**
     * Private so that instances come only from getInstance.
     */
    private SharedPreferencesHelper(@NonNull final Context context) {
        // Initialize the preference storage
        preferenceStorage = new PreferenceStorage(context);

        // Initialize the different preference groups
        firmwarePreference = new FirmwarePreference(preferenceStorage);
        devicePreference = new DevicePreference(preferenceStorage);
        dynamicStreamPreference = new DynamicStreamPreference(preferenceStorage);
        onboardingPreference = new OnboardingPreference(preferenceStorage);
        brushHeadPreference = new BrushHeadPreference(preferenceStorage);
        brushingPreference = new BrushingPreference(preferenceStorage);
        syncPreference = new SyncPreference(preferenceStorage);
        permissionsPreference = new PermissionsPreference(preferenceStorage);
        firebasePreference = new FirebasePreference(preferenceStorage);
        consentPreference = new ConsentPreference(preferenceStorage);
        contentfulPreference = new ContentfulPreference(preferenceStorage);
        insurancePreference = new InsurancePreference(preferenceStorage);
        generalPreference = new GeneralPreference(preferenceStorage);
        dartPreference = new DARTPreference(preferenceStorage);
        newFeaturePreference = new NewFeatureCardPreference(preferenceStorage);
        streakPreference = new StreakPreference(preferenceStorage);
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. The Context of the
     * first call builds it, and later Contexts are ignored.
     */
    public static synchronized SharedPreferencesHelper getInstance(@NonNull final Context context) {
        if (sharedPreferencesHelper == null) {
            sharedPreferencesHelper = new SharedPreferencesHelper(context);
        }

        return sharedPreferencesHelper;
    }

    /**
     * key must be non-null, because a String switch on null throws NullPointerException. Keys
     * stored as numbers throw NumberFormatException for unparsable values, and nothing here
     * catches it.
     */
    public static void setPreference(@NonNull PreferenceStorage preferenceStorage, String key,
                                     String value) {
        TuscanyLog.i("SharedPreferenceHelper", "Storing -> Key : " + key);
        switch (key) {
            case "Previous_Page_Name":
            case "WATSONVERSION":
            case "InstallDate":
            case "ProdictJsonContent":
            case "ProdictJsonURL":
            case "WatsonCorrectionModel":
                preferenceStorage.putString(key, value);
                break;
            case "elviVikModelId":
            case "flowOnboarding":
            case "location_permission_bg":
            case "stateOnboarding":
            case "calendar_permission":
            case "location_permission":
            case "Completed_Sessions":
            case "prebrushingOverlayAttempt":
            case "storage_permission":
            case "startSegment":
            case "DeviceOnboarded":
                // For example, value "3" stores int 3, while "3.5" throws.
                preferenceStorage.putInt(key, Integer.parseInt(value));
                break;
            case "AppLaunchDone":
            case "mouthrinse_display":
            case "audio_guidance_requirement":
            case "data_sync_with_cloud_control":
            case "PrivacyPolicyReadFlag":
            case "LocationSettingOverlayMessageClicked":
            case "launchTuscanyActivity":
            case "TermsAndConditionsReadFlag":
            case "LanguageDownloadFailed":
            case "firmware_upgrade_notification":
            case "tongueclean_display":
                // Boolean.parseBoolean returns true only for "true" in any letter case; any other
                // text stores false.
                preferenceStorage.putBoolean(key, Boolean.parseBoolean(value));
                break;
            case "MandatoryCalibrationTime":
            case "last_login_session_time":
            case "lastConnectedTime":
            case "UpdatedFirmwareVersionTime":
            case "last_update":
                // Values beyond int range, such as 3000000000, parse here without overflow.
                preferenceStorage.putLong(key, Long.parseLong(value));
                break;
            default:
                TuscanyLog.i("OSNotification", "Default case: " + key);
                // Unlisted keys: the session-id and gyro-compensation prefixes store ints.
                // Otherwise, a value of true or false in any case stores a boolean, a key
                // containing ':' stores the string, and anything else is not stored. For example,
                // ("x", "TRUE") stores true, ("a:b", "abc") stores "abc", and ("x", "abc") stores
                // nothing.
                if (key.startsWith("LastStoredSessionId_") ||
                        key.startsWith("LastStoredGyroCompensationData_")) {
                    preferenceStorage.putInt(key, Integer.parseInt(value));
                } else {
                    // value is dereferenced here, so a null value throws NullPointerException.
                    if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
                        preferenceStorage.putBoolean(key, Boolean.parseBoolean(value));
                    } else if (key.contains(":")) {
                        preferenceStorage.putString(key, value);
                    }
                }
                break;

        }
    }


    public void clear() {
        preferenceStorage.clear();
    }

    public ContentfulPreference getContentfulPreference() {
        return contentfulPreference;
    }

    /**
     * The secure path reads a string that defaults to "0" and maps unparsable text to 0. The plain
     * path reads an int that defaults to 0. Both return 0 for an unset key.
     */
    public int getFocusedAreaData(final String key, final boolean isSecure) {
        if (isSecure) {
            try {
                return Integer.parseInt(preferenceStorage.getStringSecure(key, String.valueOf(0)));
            } catch (NumberFormatException e) {
                return 0;
            }
        } else {
            return preferenceStorage.getInt(key, 0);
        }
    }

    public GeneralPreference getGeneralPreference() {
        return generalPreference;
    }

    public InsurancePreference getInsurancePreference() {
        return insurancePreference;
    }

    public boolean getInterdentalDisplayFlag(final String interdentalName) {
        // An unset flag reads as true.
        return preferenceStorage.getBoolean(interdentalName, true);
    }

    public OnboardingPreference getOnboardingPreference() {
        return onboardingPreference;
    }

    public PreferenceStorage getPreferenceStorage() {
        return preferenceStorage;
    }

    public StreakPreference getStreakPreference() {
        return streakPreference;
    }

    public SyncPreference getSyncPreference() {
        return syncPreference;
    }

    public String getValue(final String key) {
        // Unset keys read as the empty string.
        return preferenceStorage.getString(key, "");
    }

    public void remove(@NonNull final String key) {
        preferenceStorage.remove(key);
    }

    public void setInterdentalDisplayFlag(final String interdentalName,
                                          final boolean interdentalFlag) {
        preferenceStorage.putBoolean(interdentalName, interdentalFlag);
    }

    /**
     * Replaces the storage used by this helper's own methods. The preference groups keep the
     * storage they were constructed with.
     */
    public void setPreferenceStorage(PreferenceStorage preferenceStorage) {
        this.preferenceStorage = preferenceStorage;
    }

    public interface PreferenceChangeListener {
        void onPreferenceChanged();
    }

}
