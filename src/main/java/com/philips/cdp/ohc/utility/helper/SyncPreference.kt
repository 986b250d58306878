/*
 * Persists sync, scan, circuit-breaker, calibration and session-tracking values in
 * PreferenceStorage, with each property mapped to one key from the companion object. Reads use
 * sentinel defaults: 0 for times and counts, -1 for ids, indexes and most timestamps, and "" for
 * strings. lastHandleSyncTimeStamp is the only property that notifies others: its setter calls the
 * listeners added through registerHandleSyncTimeChange. migrateSyncPreference copies
 * profile-suffixed session ids onto the shared keys that lastStoredSessionId and
 * lastStoredGyroCompensationData read.
 */
package com.philips.cdp.ohc.utility.helper

import com.philips.cdp.ohc.utility.log.TuscanyLog

internal class SyncPreference(val preferenceStorage: PreferenceStorage) {

    /**
     * Listeners in registration order. Null entries and duplicates are accepted, so a listener
     * added twice is called twice until it is removed twice.
     */
    private val handleLastSyncTimeListener = ArrayList<SharedPreferencesHelper.PreferenceChangeListener?>()
    val onlineStoredSessionsCount: Int
        get() = preferenceStorage.getInt(ONLINE_STORED_SESSIONS_COUNT, 0)

    var scanIntentReceiveTime: Long
        get() = preferenceStorage.getLong(SCAN_INTENT_RECEIVE_TIME, 0L)
        set(timeInMs) = preferenceStorage.putLong(SCAN_INTENT_RECEIVE_TIME, timeInMs)

    /**
     * Read-only here; it is written through setDeviceConnectedTime under the same key.
     */
    val lastDeviceConnectedTime: Long
        get() = preferenceStorage.getLong(FLAT_DEVICE_CONNECTED_TIME, 0L)

    fun setDeviceConnectedTime(timeInMilliSeconds: Long) {
        preferenceStorage.putLong(FLAT_DEVICE_CONNECTED_TIME, timeInMilliSeconds)
    }

    var initialDelayForBackgroundScan: Long
        get() = preferenceStorage.getLong(INITIAL_DELAY_TO_BACKGROUND_SCAN, 0L)
        set(timeToScan) = preferenceStorage.putLong(INITIAL_DELAY_TO_BACKGROUND_SCAN, timeToScan)

    var httpTripTime: Long
        get() = preferenceStorage.getLong(HTTP_CIRCUIT_BREAK_TIME, 0)
        set(tripTime) = preferenceStorage.putLong(HTTP_CIRCUIT_BREAK_TIME, tripTime)

    /**
     * -1 when unset, which tells callers that no retry-interval index has been stored yet.
     */
    var httpConnectionRetryIntervalIndex: Int
        get() = preferenceStorage.getInt(HTTP_CIRCUIT_BREAK_RETRY_INTERVAL, -1)
        set(index) = preferenceStorage.putInt(HTTP_CIRCUIT_BREAK_RETRY_INTERVAL, index)

    var lastHandleSyncTimeStamp: Long
        get() = preferenceStorage.getLong(LAST_SYNC_TIMESTAMP, -1L)
        set(timeStamp) {
            preferenceStorage.putLong(LAST_SYNC_TIMESTAMP, timeStamp)
            // Notification runs synchronously on the caller's thread, after the value is stored,
            // so a listener that reads lastHandleSyncTimeStamp sees the new value. Null entries
            // are skipped.
            if (handleLastSyncTimeListener.isNotEmpty()) handleLastSyncTimeListener.forEach { listener -> listener?.onPreferenceChanged() }
        }

    /**
     * True means uploading is blocked. An unset key reads as not blocked.
     */
    var sensorDataUploadBlocked: Boolean
        get() = preferenceStorage.getBoolean(UPLOAD_SENSOR_DATA, false)
        set(isBlocked) {
            preferenceStorage.putBoolean(UPLOAD_SENSOR_DATA, isBlocked)
        }

    /**
     * Read-modify-write on the stored count: an unset count becomes 1, and a stored 4 becomes 5.
     */
    fun incrementOnlineStoredSessionsCount() {
        preferenceStorage.putInt(ONLINE_STORED_SESSIONS_COUNT, onlineStoredSessionsCount + 1)
    }

    fun setCalibrationData(watsonStateData: ByteArray?, deviceId: String?) {
        // The device id itself is the key, with no prefix, so each device gets its own entry. The
        // bytes are stored as Base64 text because the storage holds strings.
        preferenceStorage.putString(deviceId, android.util.Base64.encodeToString(watsonStateData, android.util.Base64.DEFAULT))
    }

    fun getCalibrationData(deviceId: String?): ByteArray? =
        android.util.Base64.decode(preferenceStorage.getString(deviceId, ""), android.util.Base64.DEFAULT)

    /**
     * Held under one key shared by all devices, unlike the per-device calibration data.
     */
    var calibrationVersion: String?
        get() = preferenceStorage.getString(VERSION, "")
        set(watsonStateVersion) = preferenceStorage.putString(VERSION, watsonStateVersion)

    var lastStoredGyroCompensationData: Int
        get() = preferenceStorage.getInt(LAST_STORED_GYRO_SESSION_ID, -1)
        set(lastStoredSessionId) = preferenceStorage.putInt(LAST_STORED_GYRO_SESSION_ID, lastStoredSessionId)

    fun removeLastStoredGyroCompensationData() {
        preferenceStorage.remove(LAST_STORED_GYRO_SESSION_ID)
    }

    var lastStoredSessionId: Int
        get() {
            // Storage is read twice, once for the log line and once for the returned value.
            TuscanyLog.d("IMU_READ", "getLastStoredSessionId value:" + preferenceStorage.getInt(LAST_STORED_SESSION_ID, -1))
            return preferenceStorage.getInt(LAST_STORED_SESSION_ID, -1)
        }
        set(lastStoredSessionId) {
            TuscanyLog.d("IMU_READ", "SharedPreferenceHelper: setLastStoredSessionId value: $lastStoredSessionId")
            preferenceStorage.putInt(LAST_STORED_SESSION_ID, lastStoredSessionId)
        }

    fun removeLastStoredSessionId() {
        TuscanyLog.d("IMU_READ", "removeLastStoredSessionId")
        preferenceStorage.remove(LAST_STORED_SESSION_ID)
    }

    /**
     * -1 when no offline session timestamp has been stored.
     */
    var lastStoredOfflineSessionTimeStamp: Long
        get() = preferenceStorage.getLong(LAST_STORED_OFFLINE_SESSION_TIMESTAMP, -1L)
        set(lastStoredOfflineSessionTimeStamp) {
            TuscanyLog.d("LINEAR_OFFLINE_SYNC", "SharedPreference -> setLastStoredOfflineSessionTimeStamp: $lastStoredOfflineSessionTimeStamp")
            preferenceStorage.putLong(LAST_STORED_OFFLINE_SESSION_TIMESTAMP, lastStoredOfflineSessionTimeStamp)
        }

    var baselineLastSyncedTimeStamp: Long
        get() = preferenceStorage.getLong(BASELINE_LAST_SYNCED_TIMESTAMP, -1L)
        set(timeStamp) = preferenceStorage.putLong(BASELINE_LAST_SYNCED_TIMESTAMP, timeStamp)

    var firstBrushingTimestamp: Long
        get() = preferenceStorage.getLong(FIRST_BRUSHING_TIMESTAMP, -1L)
        set(timeStamp) = preferenceStorage.putLong(FIRST_BRUSHING_TIMESTAMP, timeStamp)


    // Moves the profile-suffixed session ids to the shared keys
    fun migrateSyncPreference(profileId: String) {
        // A -1 read means the profile key is absent, so that key is skipped and any existing
        // shared value is kept. For example, with profile "p1" and "LastStoredSessionId_p1" = 42,
        // the shared key becomes 42 and the suffixed key is removed. Because of the removal, a
        // second run finds -1 and changes nothing. The two ids migrate independently.
        TuscanyLog.i("SyncPreference", "migrateSyncPreference()")
        val lastSessionId = preferenceStorage.getInt(LAST_STORED_SESSION_ID + "_" + profileId, -1)
        val lastGyroSessionId = preferenceStorage.getInt(LAST_STORED_GYRO_SESSION_ID + "_" + profileId, -1)

        if (lastSessionId != -1) {
            preferenceStorage.putInt(LAST_STORED_SESSION_ID, lastSessionId)
            preferenceStorage.remove(LAST_STORED_SESSION_ID + "_" + profileId)
        }
        if (lastGyroSessionId != -1) {
            preferenceStorage.putInt(LAST_STORED_GYRO_SESSION_ID, lastGyroSessionId)
            preferenceStorage.remove(LAST_STORED_GYRO_SESSION_ID + "_" + profileId)
        }
    }

    /**
     * Only changes to lastHandleSyncTimeStamp reach these listeners.
     */
    fun registerHandleSyncTimeChange(preferenceChangeListener: SharedPreferencesHelper.PreferenceChangeListener?) {
        handleLastSyncTimeListener.add(preferenceChangeListener)
    }

    fun unRegisterHandleSyncTimeChange(preferenceChangeListener: SharedPreferencesHelper.PreferenceChangeListener?) {
        // Removes only the first matching entry.
        handleLastSyncTimeListener.remove(preferenceChangeListener)
    }
    companion object {
        const val ONLINE_STORED_SESSIONS_COUNT = "online_stored_sessions_count"
        const val SCAN_INTENT_RECEIVE_TIME = "scanIntentReceiveTime"
        const val FLAT_DEVICE_CONNECTED_TIME = "lastConnectedTime"
        const val INITIAL_DELAY_TO_BACKGROUND_SCAN = "initial_delay_background_scan"
        const val DATA_SYNC_WITH_CLOUD_CONTROL_FLAG = "data_sync_with_cloud_control"
        const val HTTP_CIRCUIT_BREAK_RETRY_INTERVAL = "break_retry_interval"
        const val HTTP_CIRCUIT_BREAK_TIME = "circuit_break_time"
        const val LAST_SYNC_TIMESTAMP = "last_sync_timestamp"
        const val UPLOAD_SENSOR_DATA = "upload_sensor_data"
        const val VERSION = "WATSONVERSION"
        const val LAST_STORED_SESSION_ID = "LastStoredSessionId"
        const val LAST_STORED_GYRO_SESSION_ID = "LastStoredGyroCompensationData"
        const val LAST_STORED_OFFLINE_SESSION_TIMESTAMP = "last_stored_offline_session_timestamp"
        const val BASELINE_LAST_SYNCED_TIMESTAMP = "baseline_last_synced_timestamp"
        const val FIRST_BRUSHING_TIMESTAMP = "first_brushing_timestamp"
    }
}
