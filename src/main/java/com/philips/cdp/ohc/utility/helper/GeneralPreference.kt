/*
 * Wraps a PreferenceStorage with typed accessors for app-wide settings: consent and policy flags,
 * document versions, language and region, install and session times, error counters and the
 * database pass phrase. Each accessor goes straight to storage on every call with a fixed default,
 * so the object holds no state beyond the storage reference. Values travel through three kinds of
 * storage calls: plain get/put, the Secure get/put variants, and fetchValueForKey/storeValueForKey
 * for the SQL pass phrase. Each key in this class is read and written through the same kind.
 * Numbers such as versions and the reminder time are kept as strings and parsed on read.
 */
package com.philips.cdp.ohc.utility.helper

import com.philips.cdp.ohc.utility.log.TuscanyLog

class GeneralPreference(val preferenceStorage: PreferenceStorage) {

    companion object {
        const val APP_OPENED = "app_opened"
        const val APP_RESET = "app_reset"
        const val TERM_AND_CONDITION_READ_FLAG = "TermsAndConditionsReadFlag"
        const val PRIVACY_POLICY_READ_FLAG = "PrivacyPolicyReadFlag"
        const val PRIVACY_VERSION = "privacy_version"
        const val TERMS_AND_CONDITIONS_VERSION = "terms_and_conditions_version"
        const val PRODUCT_JSON_CONTENT = "ProdictJsonContent"
        const val PRODUCT_JSON_URL = "ProdictJsonURL"
        const val DEVICE_LANGUAGE = "devie_laguage"
        const val DEVICE_LANGUAGE_FOR_CONTENTFUL = "device_language_contentful"
        const val TIME_ZONE = "timeZone"
        const val DP_REMINDER_NOTIFICATION = "dp_reminder_notification"
        const val INSTALL_DATE = "InstallDate"
        const val ACCESS_TOKEN_REFRESH_TIME = "AccessTokenRefreshTime"
        const val COUNTRY_CODE = "CountryCode"
        const val SQL_PASS_PHRASE = "passPhrase"
        const val DELETE_ACCOUNT_CHINA = "deleteAccountChina"
        const val LANGUAGE_DOWNLOAD_FAILED = "LanguageDownloadFailed"
        const val IS_LOCATION_SETTING_OVERLAY_MSG_CLICKED = "LocationSettingOverlayMessageClicked"
        const val PREVIOUS_PAGE_NAME = "Previous_Page_Name"
        const val RESTORE_DEVICE_FROM_CLOUD = "restoreDeviceType"
        const val IS_AUDIO_GUIDANCE_REQUIRED = "audio_guidance_requirement"
        const val SQL_PASS_PHRASE_SET = "passPhraseSet"
        const val ACTIVE_PROFILE_ID = "active_profile_id"
        const val PRIVILEGED_PERMISSION_ERROR_COUNT = "privileged_permission_error_count"
        const val BLE_DEAD_OBJECT_ERROR_COUNT = "ble_dead_object_error_count"
        const val PROGRESS_REPORT_APP_UPGRADE = "progress_report_app_upgrade"
        const val LAST_LOGIN_SESSION_TIME = "last_login_session_time"
        const val FLAG_APP_LAUNCH_DONE = "AppLaunchDone"
        const val ANALYTICS_COOKIE_NOTICE_UI_DISPLAYED = "analytics_cookie_notice_ui_displayed"
        const val TIMEZONE_FETCH_PENDING = "timezone_fetch_pending"
        const val TENCENT_UPGRADE_POLICY_READ_FLAG = "TencentUpgradePolicyReadFlag"
        const val CLEAR_GLIDE_CACHE = "CLEAR_GLIDE_CACHE"

        /**
         * Mixes key constants from this class with literal keys that are not defined here, and
         * "_brushWearAmount_" is a fragment rather than a whole key. Of this class's entries,
         * COUNTRY_CODE, ACTIVE_PROFILE_ID, DP_REMINDER_NOTIFICATION and ACCESS_TOKEN_REFRESH_TIME
         * are the ones written with the Secure calls, while SQL_PASS_PHRASE goes through
         * storeValueForKey.
         */
        private val SECURED_PREFERENCE_LIST = arrayOf(
            "launchHandleConsent", "shanghai_launchHandleConsent",
            "viking_launchHandleConsent", "osaka_launchHandleConsent",
            "launchPersonalConsent", "shanghai_launchDataConsent", COUNTRY_CODE,
            SQL_PASS_PHRASE, ACTIVE_PROFILE_ID, DP_REMINDER_NOTIFICATION, "ElviVikNotiPercent",
            "ElviVikIdForNotiPercent", "_brushWearAmount_", "FocusAreas", ACCESS_TOKEN_REFRESH_TIME
        )
        /**
         * Returns the array itself, not a copy, so a caller that writes into it changes the list
         * for every later caller.
         */
        fun getSecuredPreferenceList(): Array<String>{
            return SECURED_PREFERENCE_LIST
        }

    }

    /**
     * Reads null when nothing has been stored, and assigning null passes null straight to
     * putString.
     */
    var restoreDeviceOnboardedFromCloud: String?
        get() = preferenceStorage.getString(RESTORE_DEVICE_FROM_CLOUD, null)
        set(deviceType) {
            preferenceStorage.putString(RESTORE_DEVICE_FROM_CLOUD, deviceType)
        }

    var termsAndConditionsVersion: Double
        get() = preferenceStorage.getString(TERMS_AND_CONDITIONS_VERSION, "-1.0").toDouble()
        set(value) {
            preferenceStorage.putString(TERMS_AND_CONDITIONS_VERSION, value.toString())
        }

    var privacyVersion: Double
        get() = preferenceStorage.getString(PRIVACY_VERSION, "-1.0").toDouble()
        set(value) {
            preferenceStorage.putString(PRIVACY_VERSION, value.toString())
        }

    /**
     * Defaults to a single space rather than null when no page name has been stored.
     */
    var previousPageName: String?
        get() = preferenceStorage.getString(PREVIOUS_PAGE_NAME, " ")
        set(value) {
            preferenceStorage.putString(PREVIOUS_PAGE_NAME, value)
        }

    var termsAndConditionReadFlag: Boolean
        get() = preferenceStorage.getBoolean(TERM_AND_CONDITION_READ_FLAG,false)
        set(value) {
            preferenceStorage.putBoolean(TERM_AND_CONDITION_READ_FLAG,value)
        }

    var contentfulDeviceLanguage: String?
        get() = preferenceStorage.getString(DEVICE_LANGUAGE_FOR_CONTENTFUL, "")
        set(value) {
            preferenceStorage.putString(DEVICE_LANGUAGE_FOR_CONTENTFUL,value)
        }

    var deviceLanguage: String?
        get() = preferenceStorage.getString(DEVICE_LANGUAGE, "")
        set(value) {
            preferenceStorage.putString(DEVICE_LANGUAGE,value)
        }

    // Set when the app data is wiped on logout.
    var isAppReset: Boolean
        get() = preferenceStorage.getBoolean(APP_RESET, false)
        set(value) {
            preferenceStorage.putBoolean(APP_RESET, value)
        }

    var privacyPolicyReadFlag: Boolean
        get() = preferenceStorage.getBoolean(PRIVACY_POLICY_READ_FLAG,false)
        set(value) {
            preferenceStorage.putBoolean(PRIVACY_POLICY_READ_FLAG,value)
        }

    /**
     * Written with putStringSecure and read back by activeProfileId through getStringSecure, so
     * any other reader of this key has to use the Secure call as well.
     */
    fun storeActiveProfileId(userId: String?) {
        preferenceStorage.putStringSecure(ACTIVE_PROFILE_ID, userId)
    }

    fun setTencentUpgradePolicyReadFlag(value: Boolean) {
        preferenceStorage.putBoolean(TENCENT_UPGRADE_POLICY_READ_FLAG,value)
    }
    /**
     * A read-modify-write: it fetches the current count (0 if absent) and stores one more, so 3
     * becomes 4. incrementBleDeadObjectErrorCount follows the same pattern with its own key.
     */
    fun incrementPrivilegedPermissionErrorCount() {
        preferenceStorage.putInt(PRIVILEGED_PERMISSION_ERROR_COUNT, getPrivilegedPermissionErrorCount() + 1)
    }

    fun getPrivilegedPermissionErrorCount() : Int {
        return preferenceStorage.getInt(PRIVILEGED_PERMISSION_ERROR_COUNT, 0)
    }

    fun incrementBleDeadObjectErrorCount() {
        preferenceStorage.putInt(BLE_DEAD_OBJECT_ERROR_COUNT, getBleDeadObjectErrorCount() + 1)
    }

    fun getBleDeadObjectErrorCount() : Int {
        return preferenceStorage.getInt(BLE_DEAD_OBJECT_ERROR_COUNT, 0)
    }

    val activeProfileId: String?
        get() = preferenceStorage.getStringSecure(ACTIVE_PROFILE_ID, null)

    var lastLoginSessionTime: Long
        get() = preferenceStorage.getLong(LAST_LOGIN_SESSION_TIME, 0)
        set(value) {
            preferenceStorage.putLong(LAST_LOGIN_SESSION_TIME, value)
        }

    val isTencentUpgradePolicyRead: Boolean
        get() = preferenceStorage.getBoolean(TENCENT_UPGRADE_POLICY_READ_FLAG,false)

    val installDate: String
        get() = preferenceStorage.getString(INSTALL_DATE, "")


    /**
     * Tracks only whether a pass phrase was generated, under a key separate from the pass phrase
     * itself. setSqlPasswordGenerated can only set it to true, and nothing in this class clears
     * it.
     */
    val isSqlPasswordGenerated: Boolean
        get() = preferenceStorage.getBoolean(SQL_PASS_PHRASE_SET, false)

    fun setSqlPasswordGenerated() {
        preferenceStorage.putBoolean(SQL_PASS_PHRASE_SET, true)
    }

    /**
     * Falls back to the literal "US" when nothing is stored, so callers can't tell a stored "US"
     * from a missing value.
     */
    var timeZone: String
        get() = preferenceStorage.getString(TIME_ZONE, "US")
        set(timezone) {
            preferenceStorage.putString(TIME_ZONE, timezone)
        }

    val isShowProgReportAppUpgradeScreen: Boolean
        get() = preferenceStorage.getBoolean(PROGRESS_REPORT_APP_UPGRADE, false)

    fun setIsShowProgReportAppUpgradeScreen(isShow: Boolean) {
        preferenceStorage.putBoolean(PROGRESS_REPORT_APP_UPGRADE, isShow)
    }

    fun isTimeZoneFetchPending() : Boolean {
        return preferenceStorage.getBoolean(TIMEZONE_FETCH_PENDING, false)
    }


    fun setTimeZoneFetchPendingFlag(value: Boolean) {
        preferenceStorage.putBoolean(TIMEZONE_FETCH_PENDING, value)
    }

    /**
     * Kept as a string in secure storage, so setDPReminderNotificationTime(90000) stores "90000"
     * and this returns 90000L. An absent key reads as "0", giving 0.
     */
    fun getDPReminderNotificationTime() :Long{
       return preferenceStorage.getStringSecure(DP_REMINDER_NOTIFICATION, "0").toLong()
    }

    fun setDPReminderNotificationTime(time: Long){
        preferenceStorage.putStringSecure(DP_REMINDER_NOTIFICATION, time.toString())
    }
    fun updateInstallDate(installDate: String) {
        preferenceStorage.putString(INSTALL_DATE, installDate)
    }

    var analyticsCookieNoticeUiDisplayed: Boolean
        get() = preferenceStorage.getBoolean(ANALYTICS_COOKIE_NOTICE_UI_DISPLAYED, false)
        set(value) {
            preferenceStorage.putBoolean(ANALYTICS_COOKIE_NOTICE_UI_DISPLAYED, value)
        }

    /**
     * Returns an empty string when no refresh time has been stored. The value is stored and
     * returned exactly as given, with no date parsing in this class.
     */
    fun getLastAccessTokenRefreshTime(): String? {
        return preferenceStorage.getStringSecure(ACCESS_TOKEN_REFRESH_TIME,"")
    }

    fun setLastAccessTokenRefreshTime(date: String?) {
        preferenceStorage.putStringSecure(ACCESS_TOKEN_REFRESH_TIME,date)
    }

    /**
     * Reads default to "MX" when unset, and the setter logs the new code before writing it through
     * putStringSecure.
     */
    var countryCode : String
        get() =preferenceStorage.getStringSecure(COUNTRY_CODE,"MX")
        set(regionCode) {
            TuscanyLog.d("COUNTRY CODE","## Setting country code from app infra "+regionCode)
            preferenceStorage.putStringSecure(COUNTRY_CODE,regionCode)
        }

    var appOpened: Int
        get() = preferenceStorage.getInt(APP_OPENED, 0)
        set(value) {
            preferenceStorage.putInt(APP_OPENED, value)
        }

    fun canClearGlideCache(): Boolean {
        return preferenceStorage.getBoolean(CLEAR_GLIDE_CACHE, false)
    }

    fun setClearGlideCache(canClear: Boolean) {
        preferenceStorage.putBoolean(CLEAR_GLIDE_CACHE, canClear)
    }

    /**
     * Uses fetchValueForKey/storeValueForKey instead of the getString or Secure calls, and returns
     * null when no pass phrase has been stored.
     */
    var sqlPassPhrase : String?
        get() =preferenceStorage.fetchValueForKey(SQL_PASS_PHRASE,null)
        set(value) {
            preferenceStorage.storeValueForKey(SQL_PASS_PHRASE,value)
        }

    val locationSettingOverlayMessageClicked: Boolean
        get() = preferenceStorage.getBoolean(IS_LOCATION_SETTING_OVERLAY_MSG_CLICKED, false)

    var deleteAccountForChinaOffline: Boolean
        get() =preferenceStorage.getBoolean(DELETE_ACCOUNT_CHINA,false)
        set(value) {
            preferenceStorage.putBoolean(DELETE_ACCOUNT_CHINA,value)
        }
}
