/*
 * Restores a user settings moment from the backend into local state: preferences, the cached
 * profile, consents, focus areas, routine preferences and handle details. restore keeps the moment
 * in a field, then loadMeasurementGroups pulls out the FocusAreas, AllHandles and
 * HabitConfiguration groups into fields that later steps read, so it must run first. The steps run
 * in a fixed order inside one try block, and any exception skips the remaining steps and calls
 * onRestoreFailed. onRestoreSucceeded is called only from the completion callback passed to the
 * profile update. Each consent restorer does nothing for a brand that already has a local consent
 * time, so local consent choices are kept.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment.usersettingsmoment;

import android.content.Context;

import com.google.gson.Gson;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.MeasurementGroup;
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.UserSettingsMoment;
import com.philips.cdp.ohc.tuscany.gdpr.ConsentStorage;
import com.philips.cdp.ohc.tuscany.gdpr.zalvoria_consents.ZalvoriaConsentManager;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusArea;
import com.philips.cdp.ohc.tuscany.views.pelverix.FocusAreaType;
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache;
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler;
import com.philips.cdp.ohc.utility.datamodel.model.profile.Profile;
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper;
import com.philips.cdp.ohc.utility.log.TuscanyLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.elvivik.support.AppCacheHelper;
import app.elvivik.support.DeviceFeatureUtils;
import app.elvivik.support.ProfileUtils;
import app.elvivik.support.TimeUtils;
import app.di.AppKoinModules;
import app.handle.HandleDetails;
import pelverix.storage.FocusAreaStorage;

/**
 * Holds the state of one restore in fields, so a second call to restore replaces the moment and
 * the loaded groups of the first.
 */
public class UserSettingsRestorer {

    /**
     * onRestoreFailed is called from the catch block in restore, and onRestoreSucceeded is called
     * from onProfileUpdated once the profile update completes.
     */
    public interface RestoreCallback {
        void onRestoreSucceeded();

        void onRestoreFailed();
    }

    private final Context context;
    private final RestoreCallback callback;
    /**
     * Preference wrapper obtained once in the constructor; every restore step writes through its
     * sub-preferences.
     */
    private SharedPreferencesHelper preferences;

    /**
     * Set by restore and read by every step without a null check, so a null moment throws inside
     * the try block and ends as onRestoreFailed.
     */
    protected UserSettingsMoment userSettings;
    /**
     * Never null after loadMeasurementGroups, because findGroup returns a new empty
     * MeasurementGroup when no group matches.
     */
    private MeasurementGroup allHandles;
    private MeasurementGroup habitConfiguration;
    /**
     * Maps each detail type of the FocusAreas group to its raw value; addFocusAreas reads it with
     * keys such as "Cavities", for example "Cavities" to "3, 7".
     */
    private Map<String, String> focusAreas;

    public UserSettingsRestorer(Context context, RestoreCallback callback) {
        this.context = context;
        this.callback = callback;
        preferences = SharedPreferencesHelper.getInstance(context);
    }

    /**
     * The order of the calls matters: the group fields must be loaded before the focus-area,
     * routine and handle steps, and consents are restored before the profile.
     */
    public void restore(UserSettingsMoment userSettings) {
        try {
            this.userSettings = userSettings;
            // Must run before notifyFocusAreas, saveRoutinePreferences and pushAllHandles, which
            // read the fields it fills.
            loadMeasurementGroups();

            notifyFocusAreas();
            restoreConsents();
            restoreProfile();
            saveRoutinePreferences();
            pushAllHandles();
        } catch (Exception e) {
            callback.onRestoreFailed();
            TuscanyLog.printStackTrace(e);
        }
    }

    void loadMeasurementGroups() {
        Map<String, String> measurementsMap = new HashMap<>();
        putDetails(measurementsMap, userSettings.details);
        // groupToMap returns an empty map when the group has no details, so focusAreas is never
        // null after this line.
        focusAreas = groupToMap(findGroup(userSettings.measurementGroups, "FocusAreas"));
        allHandles = findGroup(userSettings.measurementGroups, "AllHandles");
        habitConfiguration = findGroup(userSettings.measurementGroups, "HabitConfiguration");
    }

    private void restoreProfile() {
        ApplicationCache applicationCache = AppCacheHelper.getCacheFor(context);
        // requireNonNull throws when no cache exists for the context, and restore then reports the
        // failure.
        Profile profile = Objects.requireNonNull(applicationCache).getProfile();
        // Each top-level detail is first tried as a profile field; only types that
        // restoreProfileDetail does not claim go on to restoreDetail.
        for (Detail detail : userSettings.details) {
            if (!restoreProfileDetail(profile, detail)) {
                restoreDetail(detail);
            }
        }

        // The guid is copied as is. The version must parse as an integer; a non-numeric version is
        // only logged, and the profile keeps its previous version.
        profile.setSynced(true);
        profile.setGuid(userSettings.getGuid());
        try {
            profile.setVersion(Integer.parseInt(userSettings.getVersion()));
        } catch (NumberFormatException e) {
            TuscanyLog.e("Backend", "Failed to restore profile version:" + e);
        }

        TaskHandler taskHandler = Objects.requireNonNull(AppCacheHelper.getTaskHandlerFor(context));
        // The lambda passed here is the only path to onRestoreSucceeded, so success depends on
        // this update reaching its completion callback.
        taskHandler.getProfileContainerHelper().updateProfileFromDataCore(profile,
                (code, result) -> onProfileUpdated(code, result), context.getContentResolver());

    }

    /**
     * The code and result are ignored, so any completion of the profile update is reported as
     * success.
     */
    private void onProfileUpdated(int code, Object result) {
        TuscanyLog.d("Backend", "Profile table updated");
        callback.onRestoreSucceeded();
        TuscanyLog.d("Backend", "User settings Onboarding data restored successfully");
    }

    /**
     * Returns true for RewardsPoints, ElviVikDate and PilotNickname (case-insensitive) even when
     * parsing fails, so those details never reach restoreDetail.
     */
    private boolean restoreProfileDetail(Profile profile, Detail detail) {
        boolean restored = true;
        if (detail.type.equalsIgnoreCase("RewardsPoints")) {

            try {
                // A non-numeric value only logs the error and leaves the existing points
                // unchanged.
                profile.points = Integer.parseInt(detail.value);
            } catch (NumberFormatException e) {
                TuscanyLog.e("Backend", "Failed to restore the reward points:" + e);
            }
        } else if (detail.type.equalsIgnoreCase("ElviVikDate")) {
            try {
                // The value is read first as a plain long; if that fails, it is read as a
                // timestamp string by TimeUtils.parseTimestamp. For example, "12345" is stored
                // directly, and a formatted string goes through the parser.
                profile.brushHeadChangeTimestamp = Long.parseLong(detail.value);
            } catch (NumberFormatException e) {
                profile.brushHeadChangeTimestamp = TimeUtils.parseTimestamp(detail.value);
            }
        } else if (detail.type.equalsIgnoreCase("PilotNickname")) {
            // The nickname goes into the profile and into the onboarding preferred name, and
            // saveProfile persists it.
            profile.nickName = detail.value;
            TuscanyLog.e("Backend", " Successfully restored the nickname/preferred name:" + detail.value);
            preferences.onboardingPreference.setPreferredName(detail.value);
            ProfileUtils.saveProfile(context);
        } else
            restored = false;
        return restored;
    }

    /**
     * The if-else chain handles at most one type. The four helper calls at the end run for every
     * detail whether or not the chain matched, and each helper checks for its own types.
     */
    private void restoreDetail(Detail detail) {
        if (detail.type.equalsIgnoreCase("InstallDate")) {
            preferences.generalPreference.updateInstallDate(detail.value);
        } else if (detail.type.equalsIgnoreCase("deviceAddress")) {
            preferences.devicePreference.storeDeviceAddressFromCloud(detail.value);
        } else if (detail.type.equalsIgnoreCase("Handle")) {
            // The handle is applied only when the onboarded-devices value is 0, so an onboarding
            // state already on the device is not replaced by the cloud value.
            if (preferences.onboardingPreference.getDevicesOnboarded() == 0) {
                preferences.generalPreference.setRestoreDeviceOnboardedFromCloud(detail.value);
                preferences.onboardingPreference.setDevicesOnboarded(DeviceFeatureUtils.getDeviceTypeFlag(detail.value));
            }
        } else if (detail.type.equalsIgnoreCase("LastStoredSessionId")) {
            try {
                TuscanyLog.d("IMU_READ", "UserSettingRestorer: lastStoredSessionId" + detail.value);
                // A non-integer session id is only logged, and the stored id stays unchanged.
                preferences.syncPreference.setLastStoredSessionId(Integer.parseInt(detail.value));
            } catch (NumberFormatException e) {
                TuscanyLog.e("Backend", "Failed to restore lastStoredSessionId" + e);
            }
        } else if (detail.type.equalsIgnoreCase("DynamicStreamRulesDay1Timestamp")) {
            preferences.dynamicStreamPreference.setDynamicStreamRulesDay1TimeStamp(TimeUtils.parseTimestamp(detail.value));
        } else if (detail.type.equalsIgnoreCase("TongueClean")) {
            // Each display flag is true only when the value equals "true" ignoring case; any other
            // value, such as "1", stores false.
            preferences.setInterdentalDisplayFlag("tongueclean_display", detail.value.equalsIgnoreCase("true"));
        } else if (detail.type.equalsIgnoreCase("MouthRinse")) {
            preferences.setInterdentalDisplayFlag("mouthrinse_display", detail.value.equalsIgnoreCase("true"));
        } else if (detail.type.equalsIgnoreCase("Flossing")) {
            preferences.setInterdentalDisplayFlag("flossing_display", detail.value.equalsIgnoreCase("true"));
        } else if (detail.type.equalsIgnoreCase("Bucket2TutorialStatus")) {
            preferences.dynamicStreamPreference.setBucket2CardsReadFlag(detail.value);
        } else if (detail.type.equalsIgnoreCase("LastStoredSessionTimestamp")) {
            TuscanyLog.d("LINEAR_OFFLINE_SYNC", "restoring LastStoredSessionTimestamp = " + detail.value);
            TuscanyLog.d("LINEAR_OFFLINE_SYNC", "restoring LastStoredSessionTimestamp = " + TimeUtils.parseTimestamp(detail.value));
            // The string is converted with TimeUtils.parseTimestamp before storing; the two log
            // lines above show the raw and the parsed forms.
            preferences.syncPreference.setLastStoredOfflineSessionTimeStamp(TimeUtils.parseTimestamp(detail.value));
        } else if (detail.type.equalsIgnoreCase("HomeScreenFirstLandingTimestamp")) {
            // Stored as the raw string, unlike the other timestamps in this chain, which are
            // parsed first.
            preferences.dynamicStreamPreference.setHomeScreenFirstLandingTimeStamp(detail.value);
        }
        restoreHandleModel(detail);
        restoreStartingMolar(detail);
        restoreDartDetail(detail);
        restoreStreak(detail);
    }

    private void restoreStartingMolar(Detail detail) {
        if (detail.type.equalsIgnoreCase("StartingMolar")) {
            try {
                // A non-integer StartingMolar value is logged, and the stored start segment stays
                // unchanged.
                preferences.brushingPreference.setStartSegment(Integer.parseInt(detail.value));
            } catch (NumberFormatException e) {
                TuscanyLog.e("Backend", "Failed to read StartingMolar");
            }
        }
    }

    /**
     * The checks are independent ifs, but the types differ, so at most one matches a given detail.
     */
    private void restoreDartDetail(Detail detail) {
        if (detail.type.equalsIgnoreCase("DartEnableSkillStatus")) {
            // Boolean.parseBoolean returns true only for "true" ignoring case, so any other value
            // stores false.
            preferences.dartPreference.setAmazonDartSkillEnabledStatus(Boolean.parseBoolean(detail.value));
        }
        if (detail.type.equalsIgnoreCase("iamHsdpId")) {
            preferences.dartPreference.setHsdpUuid(detail.value);
        }
        if (detail.type.equalsIgnoreCase("dartHandleModel")) {
            preferences.dartPreference.setDartHandleModel(detail.value);
        }
        if (detail.type.equalsIgnoreCase("dartHandleRelationshipId")) {
            preferences.dartPreference.setLastDartConnectedHandleRelationShipId(detail.value);
        }
    }

    private void restoreStreak(Detail detail) {
        if (detail.type.equalsIgnoreCase("CurrentStreakStartDate")) {
            preferences.streakPreference.setCurrentStreakStartDate(TimeUtils.parseTimestamp(detail.value));
        }
        if (detail.type.equalsIgnoreCase("LongestStreakStartDate")) {
            preferences.streakPreference.setLongestStreakStartDate(TimeUtils.parseTimestamp(detail.value));
        }
        if (detail.type.equalsIgnoreCase("LongestStreakInDays")) {
            // The value defaults to 0 and is stored even when parsing fails, so for example "abc"
            // overwrites the longest streak with 0 instead of keeping the old value.
            long value = 0;
            try {
                value = Long.parseLong(detail.value);
            } catch (NumberFormatException e) {
                TuscanyLog.e("Backend", "Failed to read LongestStreakInDays");
            }
            preferences.streakPreference.setLongestStreakInDays(value);
        }
    }

    private void restoreHandleModel(Detail detail) {
        if (detail.type.equalsIgnoreCase("HandleModel")) {
            preferences.onboardingPreference.setLastConnectedHandleModelNo(detail.value);
        }
    }

    private void restoreConsents() {
        // The remote-config flag chooses between one cross-brand personal consent and separate
        // per-brand consents; device consent is restored on both paths.
        if (ZalvoriaConsentManager.Companion.getInstance().isRemoteConfigConsentEnabled()) {
            restorePersonalConsent();
        } else {
            restoreTuscanyConsent();
            restoreShanghaiConsent();
            restoreOsloVikingConsent();
            restoreOsakaConsent();
        }

        restoreDeviceConsent();
    }

    private void restorePersonalConsent() {
        long shanghaiPersonalConsentTimestamp = preferences.consentPreference.getShanghaiPersonalConsentTime();
        long tuscanyPersonalConsentTimestamp = preferences.consentPreference.getTuscanyPersonalConsentTime();
        long osloVikingPersonalConsentTimestamp = preferences.consentPreference.getOsloVikingPersonalConsentTime();
        long osakaPersonalConsentTimestamp = preferences.consentPreference.getOsakaPersonalConsentTime();

        // If any of the four brands already has a local personal consent time above 0, nothing is
        // restored, so an existing choice on the device is never overwritten.
        if (shanghaiPersonalConsentTimestamp > 0 || tuscanyPersonalConsentTimestamp > 0
                || osloVikingPersonalConsentTimestamp > 0 || osakaPersonalConsentTimestamp > 0)
            return;
        MeasurementGroup shanghaiPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentShanghai");
        // A missing group comes back from findGroup as an empty group, which gives an opt-in of
        // false and a time of 0.
        boolean shanghaiPersonalConsentOptIn = getConsentValue(shanghaiPersonalConsentMeasurementGroup);

        MeasurementGroup tuscanyPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentZalvoria");
        boolean tuscanyPersonalConsentOptIn = getConsentValue(tuscanyPersonalConsentMeasurementGroup);

        MeasurementGroup osloVikingPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentOsloViking");
        boolean osloVikingPersonalConsentOptIn = getConsentValue(osloVikingPersonalConsentMeasurementGroup);

        MeasurementGroup osakaPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentOsaka");
        boolean osakaPersonalConsentOptIn = getConsentValue(osakaPersonalConsentMeasurementGroup);

        shanghaiPersonalConsentTimestamp = getTimeStampMillis(shanghaiPersonalConsentMeasurementGroup);
        tuscanyPersonalConsentTimestamp = getTimeStampMillis(tuscanyPersonalConsentMeasurementGroup);
        osloVikingPersonalConsentTimestamp = getTimeStampMillis(osloVikingPersonalConsentMeasurementGroup);
        osakaPersonalConsentTimestamp = getTimeStampMillis(osakaPersonalConsentMeasurementGroup);

        List<Long> personalConsentList = new ArrayList<>();
        personalConsentList.add(shanghaiPersonalConsentTimestamp);
        personalConsentList.add(tuscanyPersonalConsentTimestamp);
        personalConsentList.add(osloVikingPersonalConsentTimestamp);
        personalConsentList.add(osakaPersonalConsentTimestamp);

        // The list always holds four values, so Collections.max cannot fail on an empty list.
        long maxPersonalConsentTimestamp = Collections.max(personalConsentList);

        // The cloud timestamps are compared, and the first opted-in brand in the order Shanghai,
        // Tuscany, OsloViking, Osaka whose time equals the max wins. Only one brand's consent is
        // saved. Example: all four times 0
        // with Tuscany and Osaka groups at "1" saves Tuscany only.
        if (maxPersonalConsentTimestamp == shanghaiPersonalConsentTimestamp && shanghaiPersonalConsentOptIn) {
            // Only opted-in brands can be saved here, and each branch passes false as the second
            // argument. If no opted-in brand has the maximum time, nothing is saved. For example,
            // Shanghai at time 5 with no opt-in and Tuscany at time 3 with an opt-in give a
            // maximum of 5; Shanghai matches the time but has not opted in, Tuscany's 3 is not 5,
            // and nothing is saved.
            ConsentStorage.saveShanghaiPersonalConsent(context, false, shanghaiPersonalConsentTimestamp, getTimeStampValue(shanghaiPersonalConsentMeasurementGroup));
        } else if (maxPersonalConsentTimestamp == tuscanyPersonalConsentTimestamp && tuscanyPersonalConsentOptIn) {
            ConsentStorage.saveTuscanyPersonalConsent(context, false, tuscanyPersonalConsentTimestamp, getTimeStampValue(tuscanyPersonalConsentMeasurementGroup));
        } else if (maxPersonalConsentTimestamp == osloVikingPersonalConsentTimestamp && osloVikingPersonalConsentOptIn) {
            ConsentStorage.saveOsloVikingPersonalConsent(context, false, osloVikingPersonalConsentTimestamp, getTimeStampValue(osloVikingPersonalConsentMeasurementGroup));
        } else if (maxPersonalConsentTimestamp == osakaPersonalConsentTimestamp && osakaPersonalConsentOptIn) {
            ConsentStorage.savePersonalConsent(context, false, osakaPersonalConsentTimestamp, getTimeStampValue(osakaPersonalConsentMeasurementGroup));
        }

    }

    /**
     * Skipped when a local Tuscany time exists. Otherwise the consent is saved whether or not the
     * user opted in, with the negated opt-in as the second argument. A missing group saves with
     * time 0 and an empty timestamp string.
     */
    private void restoreTuscanyConsent() {
        long tuscanyPersonalConsentTimestamp = preferences.consentPreference.getTuscanyPersonalConsentTime();
        if (tuscanyPersonalConsentTimestamp > 0)
            return;

        MeasurementGroup tuscanyPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentZalvoria");
        boolean tuscanyPersonalConsentOptIn = getConsentValue(tuscanyPersonalConsentMeasurementGroup);
        ConsentStorage.saveTuscanyPersonalConsent(context, !tuscanyPersonalConsentOptIn, getTimeStampMillis(tuscanyPersonalConsentMeasurementGroup), getTimeStampValue(tuscanyPersonalConsentMeasurementGroup));

    }

    /**
     * Same pattern as the Tuscany restorer, for the Osaka group, using savePersonalConsent.
     */
    private void restoreOsakaConsent() {
        long osakaPersonalConsentTimestamp = preferences.consentPreference.getOsakaPersonalConsentTime();
        if (osakaPersonalConsentTimestamp > 0)
            return;
        MeasurementGroup osakaPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentOsaka");
        boolean osakaPersonalConsentOptIn = getConsentValue(osakaPersonalConsentMeasurementGroup);
        ConsentStorage.savePersonalConsent(context, !osakaPersonalConsentOptIn, getTimeStampMillis(osakaPersonalConsentMeasurementGroup), getTimeStampValue(osakaPersonalConsentMeasurementGroup));

    }

    /**
     * Same pattern as the Tuscany restorer, for the OsloViking group.
     */
    private void restoreOsloVikingConsent() {
        long osloVikingPersonalConsentTimestamp = preferences.consentPreference.getOsloVikingPersonalConsentTime();
        if (osloVikingPersonalConsentTimestamp > 0)
            return;
        MeasurementGroup osloVikingPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentOsloViking");
        boolean osloVikingPersonalConsentOptIn = getConsentValue(osloVikingPersonalConsentMeasurementGroup);
        ConsentStorage.saveOsloVikingPersonalConsent(context, !osloVikingPersonalConsentOptIn, getTimeStampMillis(osloVikingPersonalConsentMeasurementGroup), getTimeStampValue(osloVikingPersonalConsentMeasurementGroup));

    }

    /**
     * Same pattern as the Tuscany restorer, for the Shanghai group.
     */
    private void restoreShanghaiConsent() {
        long shanghaiPersonalConsentTimestamp = preferences.consentPreference.getShanghaiPersonalConsentTime();
        if (shanghaiPersonalConsentTimestamp > 0)
            return;
        MeasurementGroup shanghaiPersonalConsentMeasurementGroup = findGroup(userSettings.measurementGroups, "PersonalConsentShanghai");
        boolean shanghaiPersonalConsentOptIn = getConsentValue(shanghaiPersonalConsentMeasurementGroup);
        ConsentStorage.saveShanghaiPersonalConsent(context, !shanghaiPersonalConsentOptIn, getTimeStampMillis(shanghaiPersonalConsentMeasurementGroup), getTimeStampValue(shanghaiPersonalConsentMeasurementGroup));
    }

    private void restoreDeviceConsent() {
        // Any local device consent time above 0 stops the restore, so device consent from the
        // cloud never replaces one already on the device.
        if (preferences.consentPreference.getDeviceHandleConsentTime() > 0L)
            return;


        String[] xmppCredentialIds = {"DeviceConsentZalvoria", "DeviceConsentShanghai", "DeviceConsentOsloViking", "DeviceConsentOsaka"};
        // Brands are checked in the array order Zalvoria, Shanghai, OsloViking, Osaka. Only the
        // first opted-in brand is saved, and the loop then breaks. If none has opted in, nothing
        // is saved.
        for (String xmppCredentialId : xmppCredentialIds) {
            MeasurementGroup xmppMeasurementGroup = findGroup(userSettings.measurementGroups, xmppCredentialId);
            if (getConsentValue(xmppMeasurementGroup)) {
                // The repeated getConsentValue call is always true at this point, because the if
                // above already checked it.
                ConsentStorage.saveDeviceConsentWithUpload(context, getConsentValue(xmppMeasurementGroup), getTimeStampMillis(xmppMeasurementGroup), getTimeStampValue(xmppMeasurementGroup), false);
                break;
            }
        }
    }

    /**
     * Uses the first detail typed exactly "TimeStamp" (case-sensitive, unlike the type checks in
     * restoreDetail). Returns 0 when the group, its details or such a detail is missing.
     */
    private long getTimeStampMillis(MeasurementGroup xmppMeasurementGroup) {
        if (xmppMeasurementGroup != null && xmppMeasurementGroup.details != null) {
            for (Detail detail : xmppMeasurementGroup.details) {
                if (detail.type.equals("TimeStamp")) {
                    return TimeUtils.parseTimestamp(detail.value);
                }
            }
        }
        return 0;
    }

    /**
     * Only the first ConsentValue detail counts, and only the exact string "1" means opted in; for
     * example "true" or " 1" give false.
     */
    private boolean getConsentValue(MeasurementGroup xmppMeasurementGroup) {
        boolean consentValue = false;
        if (xmppMeasurementGroup != null && xmppMeasurementGroup.details != null) {
            for (Detail detail : xmppMeasurementGroup.details) {
                if (detail.type.equals("ConsentValue")) {
                    consentValue = detail.value.equals("1");
                    break;
                }
            }
        }
        return consentValue;
    }

    /**
     * Returns the raw TimeStamp string that getTimeStampMillis parses, or an empty string when
     * none exists, so callers can pass both forms to ConsentStorage.
     */
    private String getTimeStampValue(MeasurementGroup xmppMeasurementGroup) {
        String timeStamp = "";
        if (xmppMeasurementGroup != null && xmppMeasurementGroup.details != null) {
            for (Detail detail : xmppMeasurementGroup.details) {
                if (detail.type.equals("TimeStamp")) {
                    timeStamp = detail.value;
                    break;
                }
            }
        }

        return timeStamp;
    }

    /**
     * Detail types become keys in detail order, so when a type appears twice, the later value
     * wins.
     */
    private Map<String, String> groupToMap(MeasurementGroup measurementGroup) {
        Map<String, String> measurementsMap = new HashMap<>();
        if (measurementGroup != null && measurementGroup.details != null) {
            putDetails(measurementsMap, measurementGroup.details);
        }
        return measurementsMap;
    }

    // Returns the first group that has a detail whose value is the given id, or an empty group.
    private MeasurementGroup findGroup(List<MeasurementGroup> measurementGroups, String keyUniqueId) {
        // Matching is on any detail's value, not its type, and uses exact case-sensitive equals.
        // Null groups and groups with empty details are skipped. Each miss returns a new instance,
        // so callers never share an empty group.
        MeasurementGroup group = new MeasurementGroup();
        if (measurementGroups != null && !measurementGroups.isEmpty()) {
            for (MeasurementGroup item : measurementGroups) {
                if (item != null && item.details != null && !item.details.isEmpty()) {
                    for (Detail detail : item.details) {
                        if (keyUniqueId.equals(detail.value)) {
                            return item;
                        }
                    }
                }
            }
        }

        return group;
    }

    /**
     * The target map is named measurementGroups, but it is a type-to-value map. A null detail list
     * leaves it unchanged.
     */
    private void putDetails(Map<String, String> measurementGroups, final List<Detail> details) {
        if (details != null) {
            for (final Detail detail : details) {
                measurementGroups.put(detail.type, detail.value);
            }
        }
    }

    /**
     * Each nested group of AllHandles becomes one HandleDetails through the factory, and a new
     * ArrayList of them is passed to the handle details manager.
     */
    private void pushAllHandles() {
        List<HandleDetails> handles = new ArrayList<>();
        for (MeasurementGroup item : allHandles.measurementGroups) {
            handles.add(HandleDetails.Factory.fromDetails(item.details));
        }

        AppKoinModules.INSTANCE.getDependencies().getHandleDetailsManager().setHandleDetails(new ArrayList<>(handles));
    }

    /**
     * Types are added in the order cavity, bleeding, plaque, gum. Storage is written only when at
     * least one segment parsed, so an empty or missing cloud group leaves the stored focus areas
     * untouched.
     */
    private void notifyFocusAreas() {
        ArrayList<FocusArea> focusAreasList = new ArrayList<>();
        if (focusAreas != null && focusAreas.size() > 0) {
            addFocusAreas(focusAreasList, FocusAreaType.FOCUS_AREA_CAVITY);
            addFocusAreas(focusAreasList, FocusAreaType.FOCUS_AREA_BLEEDING);
            addFocusAreas(focusAreasList, FocusAreaType.FOCUS_AREA_PLAQUE);
            addFocusAreas(focusAreasList, FocusAreaType.FOCUS_AREA_GUM);
        }
        if (!focusAreasList.isEmpty()) {
            new FocusAreaStorage(context).saveFocusAreas(focusAreasList);
        }
    }

    /**
     * The list parameter shadows the focusAreas field, so the map is read explicitly as
     * this.focusAreas. Cavity segments may go up to 31, and the other types up to 5.
     */
    private void addFocusAreas(ArrayList<FocusArea> focusAreas, FocusAreaType selectedDentalIssueType) {
        int noOfHandleSegments = 5;
        String selectedDentalIssue = null;
        switch (selectedDentalIssueType) {
            case FOCUS_AREA_CAVITY:
                selectedDentalIssue = "Cavities";
                noOfHandleSegments = 31;
                break;
            case FOCUS_AREA_BLEEDING:
                selectedDentalIssue = "Bleeding";
                break;
            case FOCUS_AREA_PLAQUE:
                selectedDentalIssue = "Plaque";
                break;
            case FOCUS_AREA_GUM:
                selectedDentalIssue = "Gum";
                break;
        }
        // Stays null only for a FocusAreaType value outside the four cases above, which then adds
        // nothing.
        if (selectedDentalIssue == null) {
            return;
        }

        String focusAreaString = this.focusAreas.get(selectedDentalIssue);

        if (focusAreaString == null || focusAreaString.trim().isEmpty()) {
            return;
        }
        String[] segmentIds;
        // The value is split only on a comma followed by a space, so "3,4" stays one string, fails
        // integer parsing and is logged and skipped.
        if (focusAreaString.contains(", ")) {
            segmentIds = focusAreaString.split(", ");
        } else {
            segmentIds = new String[]{focusAreaString};
        }

        for (String segmentIdStr : segmentIds) {
            int segmentId = -1;
            try {
                segmentId = Integer.parseInt(segmentIdStr);
                // The range check runs before 0 is mapped to 1. For example, Plaque "0, 3, 40"
                // gives 0 mapped to 1, keeps 3, and skips 40 as above 5, producing segments 1 and
                // 3.
                if (segmentId < 0 || segmentId > noOfHandleSegments) {
                    continue;
                }
                // Segment 0 is stored as segment 1
                if (segmentId == 0) {
                    segmentId = segmentId + 1;
                }
            } catch (NumberFormatException e) {
                TuscanyLog.e("Backend", "Parsing focus areas Failed:" + e);
                continue;
            }
            FocusArea focusAreaObj = new FocusArea(segmentId, selectedDentalIssueType);
            focusAreas.add(focusAreaObj);
        }
    }

    /**
     * The GroupType entry is removed before saving, and the rest is saved as one JSON object of
     * type to value. For example, GroupType plus MorningBrush "true" saves
     * {"MorningBrush":"true"}, while a group holding only GroupType saves nothing.
     */
    private void saveRoutinePreferences() {
        Map<String, String> habitConfigurationValues = new HashMap<>();
        if (habitConfiguration != null && habitConfiguration.details != null) {
            putDetails(habitConfigurationValues, habitConfiguration.details);
            habitConfigurationValues.remove("GroupType");
            if (!habitConfigurationValues.isEmpty()) {
                preferences.dynamicStreamPreference.setSelectRoutinePreferences(new Gson().toJson(habitConfigurationValues));
            }
        }
    }
}
