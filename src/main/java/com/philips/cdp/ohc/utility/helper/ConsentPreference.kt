/*
 * Stores and reads consent states, versions, timestamps and launch flags through a
 * PreferenceStorage, each value under its own key from the companion object. Getters and setters
 * pair up by key and this class holds no state of its own, so the matching getter returns whatever
 * a setter last wrote. Launch flags are kept as text through the secure string calls and turned
 * back into Booleans on read. States, versions and times use the plain int, long, string and
 * boolean calls. Keys that have never been written fall back to per-getter defaults, which differ
 * by type and meaning.
 */
package com.philips.cdp.ohc.utility.helper

class ConsentPreference(val preferenceStorage: PreferenceStorage) {

    /**
     * Returns -1 until setBcbsConsentState is called; the other consent-state getters below use
     * the same -1 fallback.
     */
    val bcbsConsentState: Int
        get() = preferenceStorage.getInt(BCBS_CONSENT, -1)

    /**
     * Unlike the other getters, the fallback comes from the caller: getConsentCurrentVersion(2)
     * returns 2 until setConsentCurrentVersion stores a value.
     */
    fun getConsentCurrentVersion(defaultValue: Int): Int {
        return preferenceStorage.getInt(GDPR_CONSENT_VERSION, defaultValue)
    }

    val deltaLordaLinState: Int
        get() = preferenceStorage.getInt(CONSENT_DELTA_DENTAL_STATE, -1)

    val deviceHandleConsentTime: Long
        get() = preferenceStorage.getLong(DEVICE_CONSENT_TIME, 0L)

    /**
     * Falls back to an empty string, as do the other personal consent version getters, except
     * marketingConsentVersion.
     */
    val deviceHandleConsentVersion: String?
        get() = preferenceStorage.getString(DEVICE_CONSENT_VERSION, "")

    val firebaseConsent: Boolean
        get() = preferenceStorage.getBoolean(FIREBASE_CONSENT, false)

    /**
     * Parsed with String.toBoolean, so only the text true, in any letter case, gives true. With
     * nothing stored, the fallback text false yields false.
     */
    val flagLaunchHandleConsent: Boolean
        get() = preferenceStorage.getStringSecure(LAUNCH_HANDLE_CONSENT, "false").toBoolean()

    /**
     * Defaults to true when unset, the opposite of the handle flag, so this launch flag reads as
     * on until a setter stores false.
     */
    val flagLaunchPersonalConsent: Boolean
        get() = preferenceStorage.getStringSecure(LAUNCH_PERSONAL_CONSENT, "true").toBoolean()

    val hsConsentState: Int
        get() = preferenceStorage.getInt(CONSENT_HS_STATE, -1)

    /**
     * The fallback is the text -1 rather than an empty string, so an unset marketing version reads
     * as -1.
     */
    val marketingConsentVersion: String?
        get() = preferenceStorage.getString(MARKETING_CONSENT_VERSION, "-1")

    val onvzConsentState: Int
        get() = preferenceStorage.getInt(ONVZ_CONSENT, -1)

    val osakaFlagLaunchPersonalConsent: Boolean
        get() = preferenceStorage.getStringSecure(OSAKA_LAUNCH_PERSONAL_DATA_CONSENT, "true").toBoolean()

    /**
     * Returns 0L when no time has been stored; the other consent time getters use the same
     * fallback.
     */
    val osakaPersonalConsentTime: Long
        get() = preferenceStorage.getLong(OSAKA_PERSONAL_CONSENT_TIME, 0L)

    val osakaPersonalConsentVersion: String?
        get() = preferenceStorage.getString(OSAKA_PERSONAL_CONSENT_VERSION, "")

    val osloVikingFlagLaunchPersonalConsent: Boolean
        get() = preferenceStorage.getStringSecure(OSLO_VIKING_LAUNCH_PERSONAL_DATA_CONSENT, "true").toBoolean()

    val osloVikingPersonalConsentTime: Long
        get() = preferenceStorage.getLong(OSLO_VIKING_PERSONAL_CONSENT_TIME, 0L)

    val osloVikingPersonalConsentVersion: String?
        get() = preferenceStorage.getString(OSLO_VIKING_PERSONAL_CONSENT_VERSION, "")

    val shanghaiFlagLaunchPerosnalConsent: Boolean
        get() = preferenceStorage.getStringSecure(SHANGHAI_LAUNCH_PERSONAL_DATA_CONSENT, "true").toBoolean()

    val shanghaiPersonalConsentTime: Long
        get() = preferenceStorage.getLong(SHANGHAI_PERSONAL_CONSENT_TIME, 0L)

    val shanghaiPersonalConsentVersion: String?
        get() = preferenceStorage.getString(SHANGHAI_PERSONAL_CONSENT_VERSION, "")

    val tuscanyPersonalConsentTime: Long
        get() = preferenceStorage.getLong(TUSCANY_PERSONAL_CONSENT_TIME, 0L)

    val tuscanyPersonalConsentVersion: String?
        get() = preferenceStorage.getString(TUSCANY_PERSONAL_CONSENT_VERSION, "")

    /**
     * Boolean getters here default to false, so a key that is absent reads the same as a stored
     * false.
     */
    val isCoachingConsentGiven: Boolean
        get() = preferenceStorage.getBoolean(COACHING_CONSENT_STATUS, false)

    val isGDPRSyncEnabled: Boolean
        get() = preferenceStorage.getBoolean(CONSENTS_GDPR_SYNC, false)

    /**
     * Reads false until setPersonalConsentHandled(true) is called.
     */
    val isPersonalConsentHandled: Boolean
        get() = preferenceStorage.getBoolean(PERSONAL_CONS_HANDLED, false)

    /**
     * Each setter passes its value straight to one put call under one key, with no range or sign
     * check.
     */
    fun setBcbsConsentState(consentState: Int) {
        preferenceStorage.putInt(BCBS_CONSENT, consentState)
    }

    fun setCoachingConsentStatus(status: Boolean) {
        preferenceStorage.putBoolean(COACHING_CONSENT_STATUS, status)
    }

    fun setConsentCurrentVersion(value: Int) {
        preferenceStorage.putInt(GDPR_CONSENT_VERSION, value)
    }

    fun setDeltaLordaLinState(value: Int) {
        preferenceStorage.putInt(CONSENT_DELTA_DENTAL_STATE, value)
    }

    fun setDeviceHandleConsentTime(handleConsentTime: Long) {
        preferenceStorage.putLong(DEVICE_CONSENT_TIME, handleConsentTime)
    }

    fun setDeviceHandleConsentVersion(version: String?) {
        preferenceStorage.putString(DEVICE_CONSENT_VERSION, version)
    }

    fun setFirebaseConsent(firebaseConsent: Boolean) {
        preferenceStorage.putBoolean(FIREBASE_CONSENT, firebaseConsent)
    }

    /**
     * Stores the Boolean.toString text, true or false, which the matching getter parses back, so
     * the round trip keeps the value.
     */
    fun setFlagLaunchHandleConsent(launchHandleConsent: Boolean) {
        preferenceStorage.putStringSecure(LAUNCH_HANDLE_CONSENT, launchHandleConsent.toString())
    }

    fun setFlagLaunchPersonalConsent(launchPersonalConsent: Boolean) {
        preferenceStorage.putStringSecure(LAUNCH_PERSONAL_CONSENT, launchPersonalConsent.toString())
    }

    fun setGDPRSyncEnabled(value: Boolean) {
        preferenceStorage.putBoolean(CONSENTS_GDPR_SYNC, value)
    }

    fun setHsConsentState(value: Int) {
        preferenceStorage.putInt(CONSENT_HS_STATE, value)
    }

    /**
     * Stores the given text as the marketing consent version that marketingConsentVersion reads
     * back.
     */
    fun setMarketingConsentVersion(handleConsentTime: String) {
        preferenceStorage.putString(MARKETING_CONSENT_VERSION, handleConsentTime)
    }

    fun setOnvzConsentState(consentState: Int) {
        preferenceStorage.putInt(ONVZ_CONSENT, consentState)
    }

    /**
     * Writes under the Osaka launch key, which osakaFlagLaunchPersonalConsent reads back with a
     * true fallback.
     */
    fun setOsakaFlagLaunchPersonalConsent(osloVikingFlagLaunchPersonalConsent: Boolean) {
        preferenceStorage.putStringSecure(OSAKA_LAUNCH_PERSONAL_DATA_CONSENT, osloVikingFlagLaunchPersonalConsent.toString())
    }

    fun setOsakaPersonalConsentTime(personalConsentTime: Long) {
        preferenceStorage.putLong(OSAKA_PERSONAL_CONSENT_TIME, personalConsentTime)
    }

    fun setOsakaPersonalConsentVersion(version: String?) {
        preferenceStorage.putString(OSAKA_PERSONAL_CONSENT_VERSION, version)
    }

    /**
     * Writes the text form under the Oslo Viking launch key; the getter defaults to true when
     * nothing is stored there.
     */
    fun setOsloVikingFlagLaunchPersonalConsent(osloVikingFlagLaunchPersonalConsent: Boolean) {
        preferenceStorage.putStringSecure(OSLO_VIKING_LAUNCH_PERSONAL_DATA_CONSENT, osloVikingFlagLaunchPersonalConsent.toString())
    }

    fun setOsloVikingPersonalConsentTime(personalConsentTime: Long) {
        preferenceStorage.putLong(OSLO_VIKING_PERSONAL_CONSENT_TIME, personalConsentTime)
    }

    fun setOsloVikingPersonalConsentVersion(version: String?) {
        preferenceStorage.putString(OSLO_VIKING_PERSONAL_CONSENT_VERSION, version)
    }

    fun setPersonalConsentHandled(value: Boolean) {
        preferenceStorage.putBoolean(PERSONAL_CONS_HANDLED, value)
    }

    /**
     * Uses the same text round trip as the other launch flags, under the Shanghai key.
     */
    fun setShanghaiFlagLaunchPersonalConsent(shanghailaunchPersonalConsent: Boolean) {
        preferenceStorage.putStringSecure(SHANGHAI_LAUNCH_PERSONAL_DATA_CONSENT, shanghailaunchPersonalConsent.toString())
    }

    fun setShanghaiPersonalConsentTime(personalConsentTime: Long) {
        preferenceStorage.putLong(SHANGHAI_PERSONAL_CONSENT_TIME, personalConsentTime)
    }

    fun setShanghaiPersonalConsentVersion(version: String?) {
        preferenceStorage.putString(SHANGHAI_PERSONAL_CONSENT_VERSION, version)
    }

    fun setTuscanyPersonalConsentTime(personalConsentTime: Long) {
        preferenceStorage.putLong(TUSCANY_PERSONAL_CONSENT_TIME, personalConsentTime)
    }

    fun setTuscanyPersonalConsentVersion(version: String?) {
        preferenceStorage.putString(TUSCANY_PERSONAL_CONSENT_VERSION, version)
    }

    companion object {

        /**
         * Each constant's text is the storage key. Changing one leaves values written under the
         * old text where the getters above no longer read them.
         */
        const val FIREBASE_CONSENT = "firebase_consent"
        const val BCBS_CONSENT = "bcbs_consent"
        const val ONVZ_CONSENT = "onvz_consent"
        const val CONSENT_DELTA_DENTAL_STATE = "ConsentDeltaDentalState"
        const val CONSENT_HS_STATE = "ConsenHsState"
        const val LAUNCH_HANDLE_CONSENT = "launchHandleConsent"
        const val MARKETING_CONSENT_VERSION = "marketing_consent_version"
        const val LAUNCH_PERSONAL_CONSENT = "launchPersonalConsent"
        const val GDPR_CONSENT_VERSION = "consent_version"
        const val SHANGHAI_LAUNCH_HANDLE_CONSENT = "shanghai_launchHandleConsent"
        const val SHANGHAI_LAUNCH_PERSONAL_DATA_CONSENT = "shanghai_launchDataConsent"
        const val OSLO_VIKING_LAUNCH_PERSONAL_DATA_CONSENT = "oslo_viking_launchDataConsent"
        const val OSLO_VIKING_HANDLE_CONSENT = "viking_launchHandleConsent"
        const val OSAKA_LAUNCH_HANDLE_CONSENT = "osaka_launchHandleConsent"
        const val OSAKA_LAUNCH_PERSONAL_DATA_CONSENT = "osaka_launchDataConsent"
        const val PERSONAL_CONS_HANDLED = "personal_cons_handled"
        const val CONSENTS_GDPR_SYNC = "gdpr_sync"
        const val DEVICE_CONSENT_TIME = "deviceHandleConsentTime"
        const val DEVICE_CONSENT_VERSION = "DeviceHandleConsentVersion"
        const val SHANGHAI_PERSONAL_CONSENT_TIME = "shanghaiPersonalConsentTime"
        const val SHANGHAI_PERSONAL_CONSENT_VERSION = "shanghaiPersonalConsentVersion"
        const val TUSCANY_PERSONAL_CONSENT_TIME = "tuscanyPersonalConsentTime"
        const val TUSCANY_PERSONAL_CONSENT_VERSION = "tuscanyPersonalConsentVersion"
        /**
         * The key text here starts with viking, not oslo_viking, and must stay as it is so that
         * values already stored under it can still be read.
         */
        const val OSLO_VIKING_PERSONAL_CONSENT_TIME = "vikingPersonalConsentTime"
        const val OSLO_VIKING_PERSONAL_CONSENT_VERSION = "vikingPersonalConsentVersion"
        const val OSAKA_PERSONAL_CONSENT_TIME = "osakaPersonalConsentTime"
        const val OSAKA_PERSONAL_CONSENT_VERSION = "osakaPersonalConsentVersion"
        const val COACHING_CONSENT_STATUS = "coaching_consent_status"

    }
}
