/*
 * Downloads stored brushing sessions from a connected handle over BLE, acting as the listener that
 * the BLE sync layer calls back. For each session data type, buildDownloadIndexes chooses the
 * range of session ids to fetch and the data types to request for each id. Each raw session that
 * arrives is parsed, passed to the sessions listener and counted, and progress is posted on the
 * event bus as downloaded count, expected count and a status code. When routine sessions finish,
 * the sync time is stored and, two seconds later on the main looper, upload is triggered. The
 * callbacks share syncStartTime, sessionsToSync, downloadedSessionCount and latestSessionId, so
 * state from one sync phase carries into the next.
 */
package com.philips.cdp.ohc.tuscany.ble

import app.offline.OfflineSyncAnalytics
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.brushing2.SessionManager2
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.utility.UtilityAppContext
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.cdp.ohc.watson.model.GyroCompensationData
import app.di.AppKoinModules
import ble.sync.OfflineSyncListener
import ble.sync.SessionDataBuffer
import ble.sync.SessionTypeBitmask
import app.eventbus.postEvent
import feedback.ApptentiveManager
import app.brushing.sync.OfflineSessionSyncData
import app.brushing.sync.OfflineSessionSyncListener
import session.data.SessionCompleteListener
import app.elvivik.support.AppCacheHelper
import app.elvivik.support.CrashLogUtils
import app.elvivik.support.DeviceFeatureUtils

/**
 * The property getters are renamed with JvmName so they do not clash on the JVM with the explicit
 * getOfflineDataParser() and getSessionsListener() methods declared below.
 */
open class OfflineSessionSync (
    private val context: Context,
    @get:JvmName("sessionsListenerValue") val sessionsListener: OfflineSessionSyncListener,
    private val sessionCompleteListener: SessionCompleteListener,
    @get:JvmName("offlineDataParserValue") val offlineDataParser: OfflineDataParser
) : OfflineSyncListener {

    companion object {}

    /**
     * Set when routine indexes are built, and 0 when the handle reports no sessions; used as the
     * start time in sync analytics.
     */
    private var syncStartTime: Long = 0
    /**
     * Number of routine indexes requested; cleared when routine download completes and compared
     * with downloadedSessionCount on disconnect.
     */
    private var sessionsToSync: Int = 0
    /**
     * Accessors are renamed to avoid a JVM clash with the explicit setDownloadedSessionCount and
     * getDownloadedSessionCount methods.
     */
    @get:JvmName("downloadedSessionCountValue") @set:JvmName("setDownloadedSessionCountValue") protected var downloadedSessionCount: Int = 0
    /**
     * May be null, so every use goes through a safe call.
     */
    private var syncCallback: SessionManager2? = AppCacheHelper.getAppModule(context)

    /**
     * -1 means no active session; gyro compensation data is posted only after onSessionActivated
     * sets a real id.
     */
    private var latestSessionId: Int = -1
    private val handler = Handler(Looper.getMainLooper())

    private fun logSyncEvent(errorMsg: String) {
        OfflineSyncAnalytics.trackOfflineSessions(syncStartTime, sessionsToSync, downloadedSessionCount, errorMsg)
    }

    /**
     * Persists the id as a string against the current device's serial and model number.
     */
    private fun storeLastSessionId(lastStoredSessionId: Int) {
        val handleRepository = AppKoinModules.dependencies.handleDetailsManager
        val serialNumber = UtilityAppContext.getInstance().device.serialNumber
        handleRepository.updateHandleDetails2(serialNumber, lastStoredSessionId.toString(), UtilityAppContext.getInstance().device.modelNumber)
    }

    /**
     * Every index gets the default types; ACC_GYRO and PRESSURE are added only when the id is
     * close enough to the latest for IMU data to be readable.
     */
    private fun buildSessionIndex(sessionId: Int, latestSessionId: Int): SessionTypeBitmask {
        val index = SessionTypeBitmask(sessionId)
        addDefaultSessionTypes(index)
        if (isAccGyroReadable(sessionId, latestSessionId)) {
            index.addSessionType(SessionDataType.ACC_GYRO).addSessionType(SessionDataType.PRESSURE)
        }
        return index
    }

    /**
     * Example: latest 20, available 5, last stored 17 gives a computed start of 16, which is out
     * of range, so the start becomes 18 and ids 18, 19 and 20 are requested. If the start exceeds
     * latestSessionId, the range is empty.
     */
    private fun buildGyroCompensationIndexes(latestSessionId: Int, lastStoredSessionId: Int, availableSessionCount: Int): List<SessionTypeBitmask> {
        val gyroStartSessionIndex = getSessionReadStartIndex(latestSessionId, lastStoredSessionId, availableSessionCount)
        return (gyroStartSessionIndex..latestSessionId).map { index ->
            SessionTypeBitmask(index).addSessionType(SessionDataType.GYRO_COMPENSATION_DATA)
        }
    }

    /**
     * Starts from the oldest session still on the handle, then falls back to lastStoredSessionId +
     * 1 unless that start is in range. Example: latest 20, available 3, last stored 10 gives 18,
     * which is kept. With available 0 the start is first 0, then 11. A negative count skips the
     * check and returns 0.
     */
    private fun getSessionReadStartIndex(
        latestSessionId: Int,
        lastStoredSessionId: Int,
        availableSessionCount: Int
    ): Int {
        var sessionReadStartIndex =
            if (availableSessionCount > 0) latestSessionId - availableSessionCount + 1
            else 0
        TuscanyLog.d("IMU_READ", "1. getSessionReadStartIndex : $sessionReadStartIndex")
        if (availableSessionCount >= 0) {
            if (isStartIndexInRange(sessionReadStartIndex, lastStoredSessionId, latestSessionId)) {
                TuscanyLog.d("IMU_READ", "2. getSessionReadStartIndex : $sessionReadStartIndex")
            } else {
                sessionReadStartIndex = lastStoredSessionId + 1
                TuscanyLog.d("IMU_READ", "3. getSessionReadStartIndex : $sessionReadStartIndex")
            }
        }
        TuscanyLogger.logError(
            "IMU_READ",
            "SessionReadStartIndex : $sessionReadStartIndex"
        )
        return sessionReadStartIndex
    }

    /**
     * Only the 16 newest ids qualify: with latest 20, ids 5 to 20 pass and 4 fails.
     */
    private fun isImuDataAvailable(latestSessionID: Int, sessionReadStartIndex: Int): Boolean {
        val isIMUDataAvailable = latestSessionID >= 0 && sessionReadStartIndex >= (latestSessionID - 15)
        TuscanyLogger.logError(
            "IMU_READ",
            "isIMUDataAvailable():: latestSessionID=$latestSessionID, sessionReadStartIndex=$sessionReadStartIndex, isIMUDataAvailable=$isIMUDataAvailable"
        )
        return isIMUDataAvailable
    }

    /**
     * True when the start lies from lastStoredSessionId + 1 up to latestSessionId - 1, or when the
     * handle's latest id is below the stored one. A start equal to the latest id is not in range,
     * so with available 1, latest 20 and last stored 10 the start becomes 11.
     */
    private fun isStartIndexInRange(
        sessionReadStartIndex: Int, lastStoredSessionId: Int, latestSessionId: Int
    ) = (lastStoredSessionId + 1 <= sessionReadStartIndex
            && sessionReadStartIndex < latestSessionId) || latestSessionId < lastStoredSessionId

    /**
     * Runs two seconds after routine completion. The completion notice is given only if sessions
     * were downloaded, but upload is always triggered and status 2 is always posted. Because
     * sessionsToSync is already 0 by then, that event carries an expected count of 0.
     */
    private fun finishDownload(offlineSync: OfflineSessionSync) {
        if (offlineSync.downloadedSessionCount > 0) {
            TuscanyLogger.logError(
                "IMU_READ",
                "onDownloadCompleted stored session count:${offlineSync.sessionsListener.getStoredSessionCount()}"
            )
            offlineSync.notifySyncCompleted()
        }
        AppCacheHelper.getBackendClient(offlineSync.context).triggerUploadIfReady()
        offlineSync.postSyncStatus(2)
    }

    /**
     * Resets the stored count after uploading, so a second call, such as one from onDisconnected
     * after a finished sync, does nothing.
     */
    private fun notifySyncCompleted() {
        if (sessionsListener.getStoredSessionCount() > 0) {
            ApptentiveManager.engageEvent("Offline Brushing Sync Completed")
            val deps = AppKoinModules.dependencies
            deps.sessionUploader().upload()
            sessionsListener.resetStoredSessionCount()
        }
    }

    private fun resetDownloadedCount() {
        downloadedSessionCount = 0
    }

    /**
     * SESSION_SUMMARY is requested only on handles that support IMU.
     */
    private fun addDefaultSessionTypes(index: SessionTypeBitmask) {
        index.addSessionType(SessionDataType.ROUTINE_SESSION)
            .addSessionType(SessionDataType.BRUSH_HEAD_REPLACEMENT_DATA)
            .addSessionType(SessionDataType.BRUSH_ID)
        if (DeviceFeatureUtils.isImuSupported()) {
            index.addSessionType(SessionDataType.SESSION_SUMMARY)
        }
    }

    /**
     * lastStoredSessionId is read before the declined-import branch overwrites it, so the reset
     * test compares the handle's latest id with the previously stored value. A latest id below
     * that value is treated as a handle reset, and the stored id becomes -1.
     */
    private fun handleSessionReset(latestSessionId: Int): Boolean {
        val sharePref = SharedPreferencesHelper.getInstance(context)
        val lastStoredSessionId = sharePref.syncPreference.lastStoredSessionId
        if (sharePref.onboardingPreference.isUserSelectedNoInDataCoreDialog) {
            TuscanyLogger.logError("IMU_READ", "OfflineDataReceiver: setLastStoredSessionIdBasedOnLatestSessionId()->lastStoredSessionId: $latestSessionId")
            storeLastSessionId(latestSessionId)
            sharePref.onboardingPreference.setUserSelectedNoInDataCoreDialog(false)
        }
        if (latestSessionId < lastStoredSessionId) {
            TuscanyLogger.logError("IMU_READ", "OfflineDataReceiver: Handle reset case : setLastStoredSessionIdBasedOnLatestSessionId()->lastStoredSessionId: -1, latest Session Id:$latestSessionId")
            storeLastSessionId(-1)
            return true
        }
        return false
    }

    private fun isAccGyroReadable(sessionId: Int, latestSessionId: Int) =
        DeviceFeatureUtils.isImuSupported() &&
                DeviceFeatureUtils.isImuDataDownloadAvailable() &&
                isImuDataAvailable(latestSessionId, sessionId)

    /**
     * A -1 id leaves the stored gyro calibration untouched but still clears the active session.
     */
    override fun onSessionActivated(sessionId: Int) {
        latestSessionId = sessionId
        if (sessionId != -1) {
            syncCallback?.setStoredGyroCalibration(sessionId)
        }
    }

    /**
     * Called once per session data type; types other than routine sessions and gyro compensation
     * produce an empty list.
     */
    override fun buildDownloadIndexes(
        sessionType: SessionDataType,
        lastStoredSessionId: Int,
        latestSessionId: Int,
        availableSessionCount: Int
    ): List<SessionTypeBitmask> {

        val logMsg = "onAvailableSessionCountRead() -> sessionType: ${sessionType.name}, available session count: $availableSessionCount, latest session id: $latestSessionId, last stored session id: $lastStoredSessionId"
        TuscanyLogger.logError(
            "IMU_READ", logMsg
        )
        CrashLogUtils.logLabeled("BLE", logMsg)
        val downloadIndexes: List<SessionTypeBitmask>? = when (sessionType) {
            SessionDataType.ROUTINE_SESSION -> {
                syncStartTime = if (availableSessionCount == 0) 0 else System.currentTimeMillis()
                TuscanyLog.i("BackgroundSync", logMsg)

                // A declined import starts after the latest id, so existing sessions are skipped.
                var startIndex = if (SharedPreferencesHelper.getInstance(context).onboardingPreference.isUserSelectedNoInDataCoreDialog) latestSessionId else lastStoredSessionId
                // After a reset the start is -1, so any start from 0 up to latestSessionId - 1 is
                // accepted in getSessionReadStartIndex.
                if (handleSessionReset(latestSessionId)) {
                    startIndex = -1
                }
                // With nothing available, readiness and completion are signalled at once;
                // buildSessionIndexes then returns an empty list.
                if (availableSessionCount == 0) {
                    sessionCompleteListener.onSessionReady()
                    sessionsListener.onDownloadCompleted()
                }
                val indexes =
                    buildSessionIndexes(latestSessionId, startIndex, availableSessionCount)
                sessionsToSync = indexes.size
                TuscanyLog.i("BackgroundSync ", "Number of sessions to be synced $sessionsToSync")

                postSyncStatus(1)
                indexes
            }
            SessionDataType.GYRO_COMPENSATION_DATA -> {
                val downloadIndex = buildGyroCompensationIndexes(
                    latestSessionId,
                    lastStoredSessionId,
                    availableSessionCount
                )
                // Gyro compensation posts status 0, while routine download posts status 1.
                postSyncStatus(0)
                downloadIndex
            }
            else -> null
        }
        // Runs for every session type, including gyro compensation and unknown types, so counts
        // from an earlier phase are cleared here.
        resetDownloadedCount()
        sessionsListener.resetStoredSessionCount()
        return downloadIndexes ?: emptyList()
    }

    /**
     * The parsed orientation is posted only when parsing succeeds and a session is active.
     */
    override fun onGyroCompensation(gyroCompensationData: ByteArray?) {
        if (gyroCompensationData != null) {
            TuscanyLog.i(
                "BLE",
                "*** Received Gyro compensation data ***" + gyroCompensationData.size
            )
            val sessionOrientation: GyroCompensationData? =
                offlineDataParser.parseGyroCompensation(gyroCompensationData)
            if (sessionOrientation != null && latestSessionId != -1) {
                syncCallback?.postGyroCompensation(sessionOrientation)
            }
        } else TuscanyLog.e("BLE", "Received null Gyro compensation data")
    }

    /**
     * Only routine sessions trigger this work. sessionsToSync is cleared before the delayed
     * finishDownload runs.
     */
    override fun onSessionTypeComplete(sessionType: SessionDataType) {
        TuscanyLogger.logError(
            "IMU_READ", "onDownloadCompleted: " + sessionType.name
        )
        if (sessionType == SessionDataType.ROUTINE_SESSION) {
            syncCallback?.registerWatsonListener()
            val syncEndTime = System.currentTimeMillis()
            SharedPreferencesHelper.getInstance(context).syncPreference.lastHandleSyncTimeStamp = syncEndTime
            TuscanyLog.d(
                "BackgroundSync",
                "Download End time: $syncEndTime"
            )
            TuscanyLog.d(
                "BackgroundSync",
                "Offline Data download completed for ${sessionType.name}"
            )
            sessionCompleteListener.onSessionReady()
            handler.postDelayed({ finishDownload(this) }, 2000)
            OfflineSyncAnalytics.trackFullSync(
                downloadedSessionCount,
                System.currentTimeMillis() - syncStartTime
            )
            CrashLogUtils.logLabeled("AuthsatkRefreshToken", "Downloaded sessions complete starting sync")
            sessionsToSync = 0
            sessionsListener.onDownloadCompleted()
        }
    }

    /**
     * Each callback adds one to the downloaded count and posts status 1, so progress advances one
     * session at a time.
     */
    override fun onRawSessionData(currentDownloadIndex: SessionTypeBitmask, rawSessionData: SessionDataBuffer) {
        val session =
            offlineDataParser.parseSession(context, currentDownloadIndex.sessionId, rawSessionData)
        sessionsListener.handleSession(session)
        downloadedSessionCount++
        postSyncStatus(1)
    }

    protected fun postSyncStatus(syncStatus: Int) {
        postEvent(
            EventBusKey.OFFLINE_SESSIONS_SYNC_PENDING,
            OfflineSessionSyncData(downloadedSessionCount, sessionsToSync, syncStatus)
        )
    }

    /**
     * Needs a positive count and a non-negative latest id. Example: latest 20, count 3, last
     * stored 10 yields ids 18 to 20, each with default types, plus IMU types when the device
     * supports them, since all are within 16 of the latest.
     */
    protected fun buildSessionIndexes(latestSessionId: Int, lastStoredSessionId: Int, sessionCount: Int): List<SessionTypeBitmask> {
        return when {
            sessionCount > 0 && latestSessionId >= 0 -> {
                val sessionReadStartIndex = getSessionReadStartIndex(latestSessionId, lastStoredSessionId, sessionCount)
                (sessionReadStartIndex..latestSessionId).map { index ->
                    buildSessionIndex(index, latestSessionId)
                }
            }
            else -> emptyList()
        }
    }

    protected fun setDownloadedSessionCount(downloadedSessionCount: Int) {
        this.downloadedSessionCount = downloadedSessionCount
    }

    protected fun getDownloadedSessionCount(): Int {
        return downloadedSessionCount
    }

    /**
     * A null or empty error is logged as the bare "UserInterrupt" label.
     */
    fun onUserInterrupt(error: String?) {
        if (!TextUtils.isEmpty(error))
            logSyncEvent("UserInterrupt:$error")
        else logSyncEvent("UserInterrupt")
    }

    /**
     * Status 3 and an upload trigger happen only when fewer sessions arrived than expected. After
     * normal completion sessionsToSync is 0, so only the notification check runs.
     */
    open fun onDisconnected() {
        logSyncEvent("Handle disconnected")
        if (downloadedSessionCount < sessionsToSync) {
            postSyncStatus(3)
            AppCacheHelper.getBackendClient(context).triggerUploadIfReady()
        }
        notifySyncCompleted()
    }

    fun getOfflineDataParser(): OfflineDataParser {
        return offlineDataParser
    }

    fun getSessionsListener(): OfflineSessionSyncListener {
        return sessionsListener
    }

    fun getContext(): Context {
        return context
    }
}
