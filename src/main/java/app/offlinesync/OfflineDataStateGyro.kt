/*
 * Downloads gyro compensation data for one session index per request. On its first entry, the
 * state requests the GYRO_COMPENSATION_DATA type, reads the session ids and passes them to
 * handleLatestSessionId. After that, needLatestSessionId is false, so later entries go straight to
 * requestSessionAt(currentIndex). Each session runs readSessionData and then readSession. Received
 * bytes are forwarded to the listener at once, and control-point opcode 0 or 1, or a timeout, ends
 * the read and calls moveToNextState.
 */
package app.offlinesync

import ble.sync.OfflineSyncListener
import ble.sync.StorageServiceHandler
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import app.ble.BleLogger

internal class OfflineDataStateGyro(
    storageService: StorageServiceHandler,
    private val onNextState: (Boolean) -> Unit
) : OfflineDataState(storageService) {
    /**
     * Stays true until the first session id response, after which enterState and resume skip the
     * id query.
     */
    private var needLatestSessionId = true // download latest session ID first
    /**
     * Holds only the most recent notification; each new one overwrites it.
     */
    private var sessionData: ByteArray? = null

    override val dataType: SessionDataType
        get() = SessionDataType.GYRO_COMPENSATION_DATA

    override val offlineSyncListener: OfflineSyncListener?
        get() = storageFacade.getOfflineSyncListener()

    override fun enterState() {
        BleLogger.logInfo(TAG, "------downloading gyro data-----")
        writeGyroSessionType(needLatestSessionId)
    }

    /**
     * Resume always repeats the type request before continuing, even when enterState would skip
     * that request.
     */
    override fun resume() {
        super.resume()
        BleLogger.logInfo(TAG, "------- resuming gyro data read -----")
        storageFacade.requestDeleteType(SessionDataType.GYRO_COMPENSATION_DATA.getId()) {
            this.resumeGyroRead()
        }
    }

    private fun resumeGyroRead() {
        // once the latest session ID is known, the current session is requested directly
        writeGyroSessionType(needLatestSessionId)
    }

    /**
     * While paused, the index is stored but no read starts, so a later resume continues from that
     * index.
     */
    override fun requestSessionAt(index: Int) {
        currentIndex = index

        BleLogger.logVerbose(CONNECTIVITY_TAG, "setCurrentDownloadIndex:" + currentIndex)
        if (!isPaused) {
            val sessionId = sessionBitmasks!![currentIndex].sessionId
            BleLogger.logInfo(TAG, "downloading gyro session = $sessionId")
            readSessionData(sessionId) { this.restartGyroDownload() }
        } else {
            BleLogger.logInfo(TAG, "requestSessionDataOf() readyToDownload: false")
        }
    }

    private fun restartGyroDownload() {
        readSession()
    }

    override fun onDataReadRetry() {
        BleLogger.logInfo(
            TAG,
            "gyro session download retry for " + sessionBitmasks!![currentIndex].sessionId
        )
        // A retry restarts the same index from readSessionData.
        requestSessionAt(currentIndex)
    }

    override fun onDataReadTimeout() {
        BleLogger.logInfo(
            TAG,
            "gyro session download timeout for " + sessionBitmasks!![currentIndex].sessionId
        )
        // On timeout this session's gyro data is abandoned and the state moves on without
        // retrying.
        endCurrentRead()
        moveToNextState()
    }

    override fun onReadComplete() {
        BleLogger.logInfo(TAG, "------- gyro data read finished -----")
        offlineSyncListener?.onSessionTypeComplete(dataType)
        // The current pause flag is passed on unchanged to onNextState.
        onNextState(isPaused)
    }

    override fun onSessionAccessControlPointData(opcode: Int) {
        super.onSessionAccessControlPointData(opcode)
        if (!isPaused) {
            // opcode 0 or 1 ends the current session read
            if (opcode == 0 || opcode == 1) {
                endCurrentRead()
                moveToNextState()
            }
        } else {
            BleLogger.logInfo(TAG, "onSessionAccessControlPointData() sync is paused")
        }
    }

    /**
     * Each notification goes straight to the listener, whereas the brushing state buffers its data
     * until the session ends.
     */
    override fun onSessionData(sessionData: ByteArray) {
        this.sessionData = sessionData
        offlineSyncListener?.onGyroCompensation(sessionData)
    }

    private fun writeGyroSessionType(needLatestSessionId: Boolean) {
        if (!isPaused) {
            BleLogger.logVerbose(TAG, "writeSessionType GYRO $needLatestSessionId")
            // When false, both the type request and the id query are skipped, and the read
            // restarts at currentIndex.
            if (!needLatestSessionId) {
                requestSessionAt(currentIndex)
            } else {
                storageFacade.requestDeleteType(SessionDataType.GYRO_COMPENSATION_DATA.getId()) {
                    onGyroSessionTypeWritten()
                }
            }
        } else {
            BleLogger.logInfo(CONNECTIVITY_TAG, "writeSessionType() readyToDownload: false")
        }
    }

    private fun onGyroSessionTypeWritten() {
        BleLogger.logVerbose(
            CONNECTIVITY_TAG,
            "Session Type written:: GYRO_COMPENSATION_DATA"
        )

        if (!isPaused) {
            storageFacade.requestSessionIds { sessionId, latestSessionId ->
                onGyroLatestSessionIdRead(
                    sessionId, latestSessionId
                )
            }
        } else {
            BleLogger.logInfo(CONNECTIVITY_TAG, "writeSessionType() readyToDownload: false")
        }
    }

    private fun onGyroLatestSessionIdRead(sessionId: Int, latestSessionId: Int) {
        // The flag is cleared before the ids are passed on, so later enterState or resume calls
        // skip the id query.
        needLatestSessionId = false
        handleLatestSessionId(sessionId, latestSessionId)
    }

    companion object {
        private const val TAG = "BLE_OFFLINE_SYNC"
        private const val CONNECTIVITY_TAG = "BLE_CONNECTIVITY"
    }
}
