/*
 * Records permission request outcomes in a PreferenceStorage under fixed keys, with each accessor
 * reading or writing one key directly.
 */
package com.philips.cdp.ohc.utility.helper

class PermissionsPreference(val preferenceStorage: PreferenceStorage) {
    companion object {
        const val NOTIFICATION_PERMISSION = "notification_permission_status"

        const val LOCATION_PERMISSION_FG = "location_permission"

        const val CALENDAR_PERMISSION = "calendar_permission"

        const val LOCATION_PERMISSION_BG = "location_permission_bg"

        const val NEAR_BY_PERMISSION = "nearBy_permission"

        const val STORAGE_PERMISSION = "storage_permission"

        const val PAYERS_NOTIFICATION_PERMISSION = "payers_notification_permission"
    }

    /**
     * Returns false until the setter has stored a value.
     */
    fun isPayersNotificationPermissionRequested(): Boolean {
        return preferenceStorage.getBoolean(PAYERS_NOTIFICATION_PERMISSION, false)
    }

    fun setPayersNotificationPermissionRequested(status: Boolean) {
        preferenceStorage.putBoolean(PAYERS_NOTIFICATION_PERMISSION, status)
    }
    /**
     * Returns the stored text rather than a Boolean, and "Unknown" when no status has been saved.
     */
    fun areNotificationsEnabled(): String? {
        return preferenceStorage.getString(NOTIFICATION_PERMISSION, "Unknown")
    }

    fun setNotificationsEnabled(areNotificationsEnabled: String?) {
        preferenceStorage.putString(NOTIFICATION_PERMISSION, areNotificationsEnabled)
    }

    /**
     * Foreground and background location are kept under separate keys, and each returns -1 until
     * set.
     */
    var locationPermissionsFg: Int
        get() = preferenceStorage.getInt(LOCATION_PERMISSION_FG, -1)
        set(locationPermissions) = preferenceStorage.putInt(
            LOCATION_PERMISSION_FG,
            locationPermissions
        )

    var locationPermissionsBg: Int
        get() = preferenceStorage.getInt(LOCATION_PERMISSION_BG, -1)
        set(locationPermissions) = preferenceStorage.putInt(
            LOCATION_PERMISSION_BG,
            locationPermissions
        )

    fun setNearByPermissions(nearByPermissions: Int) {
        preferenceStorage.putInt(NEAR_BY_PERMISSION, nearByPermissions)
    }
}
