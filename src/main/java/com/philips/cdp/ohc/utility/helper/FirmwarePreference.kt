/*
 * Persists firmware-update state in a PreferenceStorage, with one key per value and getters that
 * fall back to a fixed default when nothing is stored. Every property reads and writes through on
 * each access, so the object caches nothing, and two instances over the same storage see the same
 * values. Per-family update times default to -1, counters default to 0 and flags default to false.
 * Mandatory retry counts are kept per device by adding the MAC address to the key.
 * removeAllMandatoryFirmwareRetryCount clears them using the prefix those keys share.
 */
package com.philips.cdp.ohc.utility.helper

class FirmwarePreference(val preferenceStorage: PreferenceStorage) {

    companion object {
        const val FIRMWARE_NOTIFICATION_COUNT = "firmware_notification_count"
        const val FIRMWARE_UPGRADE_NOTIFICATION = "firmware_upgrade_notification"
        const val CAIRO1_UPDATED_FIRMWARE_VERSION_TIME = "Cairo1UpdatedFirmwareVersionTime"
        const val CAIRO2_UPDATED_FIRMWARE_VERSION_TIME = "Cairo2UpdatedFirmwareVersionTime"
        const val XIAN_UPDATED_FIRMWARE_VERSION_TIME = "XianUpdatedFirmwareVersionTime"
        const val OSLO_UPDATED_FIRMWARE_VERSION_TIME = "OsloUpdatedFirmwareVersionTime"
        const val OSAKA_UPDATED_FIRMWARE_VERSION_TIME = "OsakaUpdatedFirmwareVersionTime"
        const val FIRMWARE_DONT_REMIND = "firmware_dont_remind"
        const val UPDATED_FIRMWARE_VERSION_TIME = "UpdatedFirmwareVersionTime"
        const val MANDATORY_FIRMWARE_RETRY_COUNT = "mandatory_firmware_retry_count"
        const val FIRMWARE_UPDATE_REQUIRED="firmware_update_required"
    }

    /**
     * Reads 0 when the count has never been written. The setter stores the given value as is, so
     * incrementing is left to the caller as a read followed by a write.
     */
    var firmwareUpgradeNotificationCount: Int
        get() = preferenceStorage.getInt(FIRMWARE_NOTIFICATION_COUNT, 0)
        set(notificationCount) {
            preferenceStorage.putInt(FIRMWARE_NOTIFICATION_COUNT, notificationCount)
        }

    var firmwareUpgradeNotificationDisplayed: Boolean
        get() = preferenceStorage.getBoolean(FIRMWARE_UPGRADE_NOTIFICATION, false)
        set(value) {
            preferenceStorage.putBoolean(FIRMWARE_UPGRADE_NOTIFICATION, value)
        }

    /**
     * -1 marks a family whose update time has never been stored. The Cairo2, Xian, Oslo, Osaka and
     * Shanghai properties below use the same sentinel.
     */
    var cairo1UpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(CAIRO1_UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(CAIRO1_UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }


    var cairo2UpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(CAIRO2_UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(CAIRO2_UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }

    var xianUpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(XIAN_UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(XIAN_UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }

    var osloUpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(OSLO_UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(OSLO_UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }

    var osakaUpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(OSAKA_UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(OSAKA_UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }

    var isFirmwareUpdateRequired: Boolean
        get() = preferenceStorage.getBoolean(FIRMWARE_UPDATE_REQUIRED, false)
        set(value) {
            preferenceStorage.putBoolean(FIRMWARE_UPDATE_REQUIRED,value)
        }
    var firmwareDontRemindAction: Boolean
        get() = preferenceStorage.getBoolean(FIRMWARE_DONT_REMIND, false)
        set(value) {
            preferenceStorage.putBoolean(FIRMWARE_DONT_REMIND, value)
        }
    /**
     * The key is the prefix, an underscore and the MAC, so "AA:BB" gives
     * "mandatory_firmware_retry_count_AA:BB". A null MAC is concatenated as the text "null", so
     * all callers passing null share one counter, and that key still begins with the prefix.
     */
    fun getMandatoryFirmwareRetryCount(macAddress: String?) : Int {
        return preferenceStorage.getInt(MANDATORY_FIRMWARE_RETRY_COUNT + "_" + macAddress, 0)
    }

    /**
     * Writes to the same key that getMandatoryFirmwareRetryCount builds, so a pair of calls with
     * the same MAC, null included, reads back the value written here.
     */
    fun setMandatoryFirmwareRetryCount(macAddress: String?, firmwareRetryCount: Int) {
        preferenceStorage.putInt(MANDATORY_FIRMWARE_RETRY_COUNT + "_" + macAddress, firmwareRetryCount)
    }

    /**
     * Unlike the other families, this one is stored under the unprefixed
     * UpdatedFirmwareVersionTime key. Any other code reading that key gets this value.
     */
    var shanghaiUpdatedFirmwareVersionTime: Long
        get() = preferenceStorage.getLong(UPDATED_FIRMWARE_VERSION_TIME, -1)
        set(timeStamp) {
            preferenceStorage.putLong(UPDATED_FIRMWARE_VERSION_TIME, timeStamp)
        }

    /**
     * Passes only the bare prefix, which begins every per-MAC key written by
     * setMandatoryFirmwareRetryCount, including the one for a null MAC.
     */
    fun removeAllMandatoryFirmwareRetryCount() {
        preferenceStorage.removeStartWithKey(MANDATORY_FIRMWARE_RETRY_COUNT)
    }
}
