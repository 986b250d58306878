package com.philips.cdp.ohc.utility.helper

/**
 * FirebasePreference is a wrapper class over PreferenceStorage and encapsulate the logic to store and provide Firebase values for notifications
 */

class FirebasePreference(val preferenceStorage: PreferenceStorage) {

    /**
     * Null until a token is stored. Written through plain storage, not the secure accessors.
     */
    var fcmToken: String?
        get() = preferenceStorage.getString(FCM_TOKEN, null)
        set(fcmToken) = preferenceStorage.putString(FCM_TOKEN, fcmToken)

    companion object {
        const val FCM_TOKEN = "fcm_reg_token"
    }
}
