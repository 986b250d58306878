package com.philips.cdp.ohc.utility.helper

/*
* DevicePreference is a wrapper class over PreferenceStorage and encapsulate the logic to store and provide values for Handle values.
* */
class DevicePreference(val preferenceStorage: PreferenceStorage) {

    var intensityValue: Int
        get() = preferenceStorage.getInt(INTENSITY_VALUE, 0)
        set(value) = preferenceStorage.putInt(INTENSITY_VALUE, value)

    var isError22Fired: Boolean
        get() = preferenceStorage.getBoolean(ERROR_22_FIRED, false)
        set(value) = preferenceStorage.putBoolean(ERROR_22_FIRED, value)

    /**
     * Starts at 0 when no count has been stored.
     */
    var invalidChargerCountHandle: Int
        get() = preferenceStorage.getInt(INVALID_CHARGER_COUNT_HANDLE, 0)
        set(value) = preferenceStorage.putInt(INVALID_CHARGER_COUNT_HANDLE, value)

    var invalidChargerErrorPersistent: Boolean
        get() = preferenceStorage.getBoolean(INVALID_CHARGER_ERROR_PERSISTENT, false)
        set(boolean) = preferenceStorage.putBoolean(INVALID_CHARGER_ERROR_PERSISTENT, boolean)

    var invalidChargerNotificationFired: Boolean
        get() = preferenceStorage.getBoolean(INVALID_CHARGER_NOTIFICATION_FIRED, false)
        set(boolean) = preferenceStorage.putBoolean(INVALID_CHARGER_NOTIFICATION_FIRED, boolean)

    /**
     * Get the feature control settings value
     *
     * @return bitmap
     */
    val featureControlSettingsValue: Int
        get() = preferenceStorage.getInt(FEATURE_CONTROL_SETTING_VALUE, -1)

    /**
     * Set the feature control settings value
     *
     * @param value bitmap
     */
    fun setFeatureControlSettingValue(value: Int) {
        preferenceStorage.putInt(FEATURE_CONTROL_SETTING_VALUE, value)
    }

    /**
     * This method returns the stored routine id value from preferences.
     *
     * @return routine id.
     */
    fun getXianHandleRoutineId(defaultValue: Int = -1): Int {
        return preferenceStorage.getInt(XIAN_HANDLE_ROUTINE_ID, defaultValue)
    }

    fun setXianHandleRoutineId(value: Int) {
        preferenceStorage.putInt(XIAN_HANDLE_ROUTINE_ID, value)


    }

    /*This function is to fetch time before association which is in millisecond for validation check*/
    val timeBeforeAssociation: Long
        get() = preferenceStorage.getLong(TIME_BEFORE_ASSOCIATION, 0)

    /*This function is to store time before association which is in millisecond for validation check*/
    fun storeTimeBeforeAssociation(timeBeforeAssociation: Long) {
        preferenceStorage.putLong(TIME_BEFORE_ASSOCIATION, timeBeforeAssociation)
    }

    /*This function is to fetch device id store on cloud in property data*/
    fun getDeviceAddressFromCloud() = preferenceStorage.getString(ASSOCIATED_DEVICE_ID, null)

    /*This function is to store device id store on cloud in property data*/
    fun storeDeviceAddressFromCloud(deviceId: String?) {
        preferenceStorage.putString(ASSOCIATED_DEVICE_ID, deviceId)
    }

    /**
     * These strings are the persisted keys. Renaming one orphans values already stored under it.
     */
    companion object {
        const val XIAN_HANDLE_ROUTINE_ID = "xian_handle_mode"
        const val TIME_BEFORE_ASSOCIATION = "time_before_association"
        const val ASSOCIATED_DEVICE_ID = "AssociateDeviceId"
        const val FEATURE_CONTROL_SETTING_VALUE = "feature_control_setting_value"
        const val ERROR_22_FIRED = "handle_connection_error_22_fired"
        const val INVALID_CHARGER_ERROR_PERSISTENT = "invalid_charger_error_persistent"
        const val INVALID_CHARGER_NOTIFICATION_FIRED = "invalid_charger_notification_fired"
        const val INVALID_CHARGER_COUNT_HANDLE = "invalid_charger_count_handle"
        const val INTENSITY_VALUE = "intensity"

    }
}
