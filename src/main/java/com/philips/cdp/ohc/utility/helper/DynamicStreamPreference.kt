/*
 * Stores the Dynamic Stream content state as key/value pairs in the given PreferenceStorage. Most
 * members map one fixed key to a getter and setter. Per-feature keys are built by adding a feature
 * name to a prefix. Engaged-event timestamps use a key supplied by the caller. Two members depend
 * on each other: writing the weekly session time also clears the weekly-rules-complete flag, and
 * the bucket 2 change timestamp falls back to the home screen first landing timestamp until it is
 * stored itself.
 */
package com.philips.cdp.ohc.utility.helper

class DynamicStreamPreference
/*
 * DynamicStreamPreference is a wrapper class over PreferenceStorage and encapsulate the logic to store and provide values for Dynamic Stream Content.
 * */
(val preferenceStorage: PreferenceStorage) {

    // Reads false until setIsDataRefreshedForAppTentive has stored a value.
    fun isDataRefreshedForApptentive(): Boolean {
        return preferenceStorage.getBoolean(IS_DATA_REFRESH_FOR_APPTENTIVE, false)
    }

    val isFirstValidBrushingDone: Boolean
        get() = preferenceStorage.getBoolean(FIRST_VALID_BRUSHING_DONE, false)

    var appVersionCode: Int
        get() = preferenceStorage.getInt(APP_VERSION_CODE, 0)
        set(appVersionCode) = preferenceStorage.putInt(APP_VERSION_CODE, appVersionCode)

    fun setIsDataRefreshedForAppTentive(isDataRefreshedForAppTentive: Boolean) {
        preferenceStorage.putBoolean(IS_DATA_REFRESH_FOR_APPTENTIVE, isDataRefreshedForAppTentive)
    }

    val nurturingContentOpened: Int
        get() = preferenceStorage.getInt(NURTURING_CONTENT_OPENED, 0)

    // Stores the count exactly as given and does not increment it, so the caller must read
    // nurturingContentOpened, compute the new count and pass it in.
    fun nurturingContentOpened(count: Int) {
        preferenceStorage.putInt(NURTURING_CONTENT_OPENED, count)
    }

    fun setFirstValidBrushingDone(isFirstValidBrushingDone: Boolean) {
        preferenceStorage.putBoolean(FIRST_VALID_BRUSHING_DONE, isFirstValidBrushingDone)
    }

    // The key is the prefix plus the feature name, so the feature "dart" uses the key
    // "whatsNewFeature_dart". Each feature name gets its own stored timestamp, and null means none
    // has been stored.
    fun getWhatsNewFeatureTimeStamp(whatsNewFeatureName: String): String? {
        return preferenceStorage.getString(WHATS_NEW_FEATURE_ + whatsNewFeatureName, null)
    }

    fun setWhatsNewFeatureTimeStamp(whatsNewFeatureName: String, dartFeatureTimeStamp: String) {
        preferenceStorage.putString(WHATS_NEW_FEATURE_ + whatsNewFeatureName, dartFeatureTimeStamp)
    }

    // Reads an empty string rather than null when the key is absent.
    var allHandleDetails: String?
        get() = preferenceStorage.getString(ALL_HANDLE_DETAILS_KEY, "")
        set(value) = preferenceStorage.putString(ALL_HANDLE_DETAILS_KEY, value)

    // Besides storing the new timestamp, the setter calls setWeeklyRulesComplete(false). A new
    // weekly session therefore always counts as not yet processed, and getWeeklyRulesComplete
    // stays false until a caller sets it true again.
    var sessionTimeForWeekRules: Long
        get() = preferenceStorage.getLong(WEEKLY_RULE_SESSION_TIMESTAMP, 0)
        set(timeStamp) {
            preferenceStorage.putLong(WEEKLY_RULE_SESSION_TIMESTAMP, timeStamp)
            setWeeklyRulesComplete(false)
        }

    // The key is built the same way as the What's New keys, for example "notification_seen_time_"
    // + "dart". The default of -1 tells "never seen" apart from any stored time.
    fun getDialogSeenTime(featureName: String): Long {
        return preferenceStorage.getLong(NOTIFICATION_SEEN_TIME + featureName, -1)
    }

    fun setDialogSeenTime(featureName: String, dialogSeenTime: Long) {
        preferenceStorage.putLong(NOTIFICATION_SEEN_TIME + featureName, dialogSeenTime)


    }

    // Reads an empty string when nothing is stored. The whole value is replaced on each write.
    var bucket2ContentCardsUIDS: String
        get() = preferenceStorage
                .getString(BUCKET2_CONTENT_CARDS_UIDS, "")
        set(bucket2ContentCardsUIDS) = preferenceStorage.putString(BUCKET2_CONTENT_CARDS_UIDS,
                bucket2ContentCardsUIDS)

    // The fallback is read fresh on every get. Until a change timestamp is stored, this returns
    // the home screen first landing timestamp, or an empty string if that is also unset.
    var bucket2ContentChangeTimestamp: String
        get() = preferenceStorage.getString(BUCKET2_CONTENT_CHANGE_TIMESTAMP,
                homeScreenFirstLandingTimeStamp)
        set(bucket2ContentChangeTimestamp) = preferenceStorage.putString(BUCKET2_CONTENT_CHANGE_TIMESTAMP,
                bucket2ContentChangeTimestamp)

    // Reads false by default. It is reset to false whenever sessionTimeForWeekRules is assigned.
    fun getWeeklyRulesComplete() = preferenceStorage.getBoolean(WEEKLY_RULES_EXECUTION_COMPLETE, false)

    fun setWeeklyRulesComplete(isExecuted: Boolean) = preferenceStorage.putBoolean(WEEKLY_RULES_EXECUTION_COMPLETE, isExecuted)

    var homeCategoryList: String?
        get() = preferenceStorage.getString(HOME_SCREEN_CATEGORY_LIST, null)
        set(categoryList) = preferenceStorage.putString(HOME_SCREEN_CATEGORY_LIST, categoryList)

    val homeScreenFirstLandingTimeStamp: String?
        get() = preferenceStorage.getString(HOME_SCREEN_FIRST_LANDING_TIMESTAMP, "")

    fun setHomeScreenFirstLandingTimeStamp(timeStamp: String) {
        preferenceStorage.putString(HOME_SCREEN_FIRST_LANDING_TIMESTAMP, timeStamp)
    }

    // -1 means no visit time has been stored yet. The same convention applies to the two rules
    // timestamps below.
    var lastVisitedTimeStamp: Long
        get() = preferenceStorage.getLong(LAST_VISITED_TIMESTAMP, -1)
        set(lastVisitedTimeTimeStamp) = preferenceStorage.putLong(LAST_VISITED_TIMESTAMP, lastVisitedTimeTimeStamp)

    var dynamicStreamRulesAvailableTimeStamp: Long
        get() = preferenceStorage.getLong(DYNAMIC_STREAM_RULES_AVAILABLE_TIMESTAMP, -1)
        set(dynamicStreamRulesAvailableTimeStamp) = preferenceStorage.putLong(DYNAMIC_STREAM_RULES_AVAILABLE_TIMESTAMP, dynamicStreamRulesAvailableTimeStamp)

    var dynamicStreamRulesDay1TimeStamp: Long
        get() = preferenceStorage.getLong(DYNAMIC_STREAM_RULES_DAY_1_TIMESTAMP, -1)
        set(timeStamp) = preferenceStorage.putLong(DYNAMIC_STREAM_RULES_DAY_1_TIMESTAMP, timeStamp)

    // The key is used exactly as passed, with no prefix. It therefore shares one namespace with
    // every fixed key in this storage, and a clashing name would overwrite another value. Returns
    // -1 when the key is absent.
    fun getLastEngagedEventTimestamp(lastEngagedEventKey: String): Long {
        return preferenceStorage.getLong(lastEngagedEventKey, -1)
    }

    fun setLastEngagedEventTimestamp(lastEngagedEventKey: String, lastEngagedEventTimestamp: Long) {
        preferenceStorage.putLong(lastEngagedEventKey, lastEngagedEventTimestamp)
    }

    val selectRoutinePreferences: String?
        get() = preferenceStorage.getString(SELECT_ROUTINE_PREFERENCES, null)

    fun setSelectRoutinePreferences(selectRoutinePreferences: String) {
        preferenceStorage.putString(SELECT_ROUTINE_PREFERENCES, selectRoutinePreferences)
    }

    // Holds a single string, and each call to setBucket2CardsReadFlag replaces it entirely rather
    // than adding to it.
    val bucket2CardReadFlag: String?
        get() = preferenceStorage.getString(BUCKET2_READ_CARDS, "")

    fun setBucket2CardsReadFlag(cardUId: String?) {
        preferenceStorage.putString(BUCKET2_READ_CARDS, cardUId)
    }

    // -1 until the latest bucket 3 session timestamp is stored.
    var latestBucket3InsightTimestamp: Long
        get() = preferenceStorage.getLong(BUCKET_3_RULE_LATEST_SESSION_TIMESTAMP, -1)
        set(timeStamp) = preferenceStorage.putLong(BUCKET_3_RULE_LATEST_SESSION_TIMESTAMP, timeStamp)

    companion object {
        // This is only a prefix. The full key is completed with a feature name in
        // getWhatsNewFeatureTimeStamp and setWhatsNewFeatureTimeStamp.
        private const val WHATS_NEW_FEATURE_ = "whatsNewFeature_"
        const val ALL_HANDLE_DETAILS_KEY = "ALL_HANDLE_DETAILS"
        const val WEEKLY_RULE_SESSION_TIMESTAMP = "weekly_rule_session_time"
        const val WEEKLY_RULES_EXECUTION_COMPLETE = "WeeklyRulesExecution_Complete"
        const val FIRST_VALID_BRUSHING_DONE = "isFirstValidBrushingDone"
        const val IS_DATA_REFRESH_FOR_APPTENTIVE = "is_Data_Refresh_For_Apptentive"
        const val APP_VERSION_CODE = "app_version"
        const val NURTURING_CONTENT_OPENED = "Nurturing_content_opened"
        const val DENTAL_DIARY_MONTH_VIEW = "dental_diary_month_view"
        const val DENTAL_DIARY_MONTH_SWIPED = "dental_diary_month_swiped"
        const val DENTAL_DIARY_WEEK_SWIPED = "dental_diary_week_swiped"
        const val DENTAL_DIARY_ENGAGED_TIMESTAMP = "dental_diary_engaged_timestamp"
        const val DENTAL_DIARY_DATE_ENGAGED_TIMESTAMP = "dental_diary_date_engaged_timestamp"
        // Another prefix completed with a feature name, used by getDialogSeenTime and
        // setDialogSeenTime.
        const val NOTIFICATION_SEEN_TIME = "notification_seen_time_"
        const val BUCKET2_CONTENT_CARDS_UIDS = "Bucket2_Content_Cards_UIDS"
        const val BUCKET2_CONTENT_CHANGE_TIMESTAMP = "Bucket2_Content_Change_Timestamp"
        const val HOME_SCREEN_CATEGORY_LIST = "home_screen_category_list"
        const val HOME_SCREEN_FIRST_LANDING_TIMESTAMP = "home_screen_first_landing_timestamp"
        const val LAST_VISITED_TIMESTAMP = "last_visited_timestamp"
        const val DYNAMIC_STREAM_RULES_AVAILABLE_TIMESTAMP = "dynamic_stream_rules_available_timestamp"
        const val DYNAMIC_STREAM_RULES_DAY_1_TIMESTAMP = "dynamic_stream_rules_day1_timestamp"
        const val SELECT_ROUTINE_PREFERENCES = "select_routine_preferences"
        const val BUCKET2_READ_CARDS = "Bucket2_Read_Cards"
        const val BUCKET_3_RULE_LATEST_SESSION_TIMESTAMP = "bucket_3_rule_latest_session_timestamp"

    }
}
