/*
 * Downloads routine brushing sessions one session index at a time, walking every SessionDataType
 * that the session's bitmask reports and collecting the received bytes into a SessionDataBuffer.
 * Control moves through callbacks: requestRoutineSessionType, then onRoutineSessionWritten, then
 * requestSessionIds, then handleLatestSessionId. For each session, requestSessionAt resets the
 * buffer and the type queue. From there, continueDownload requests one type at a time and runs
 * again after each control-point reply or timeout. When the queue is empty, the buffer goes to the
 * listener through onRawSessionData and moveToNextState is called. Each asynchronous step checks
 * isPaused, and resume restarts from the id query or from the current type.
 */
package app.offlinesync

import app.ble.BleLogger
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import java.util.LinkedList
import java.util.Queue
import ble.sync.OfflineSyncListener
import ble.sync.SessionDataBuffer
import ble.sync.StorageServiceHandler

internal class OfflineDataStateBrushing(
    storageService: StorageServiceHandler,
    private val onNextState: () -> Unit
) : OfflineDataState(storageService) {
    /**
     * The type currently being read; storeSessionData and clearSessionBuffer route by it, and it
     * keeps its last value after the queue empties.
     */
    private var sessionType: SessionDataType? = null
    /**
     * Replaced with a fresh buffer in requestSessionAt, so no data from one session carries into
     * the next.
     */
    private var buffer: SessionDataBuffer? = null
    /**
     * Null until the first requestSessionAt; continueDownload treats null as "no session requested
     * yet" and does nothing.
     */
    private var pendingTypes: Queue<SessionDataType?>? = null

    override val dataType: SessionDataType
        get() = SessionDataType.ROUTINE_SESSION

    override val offlineSyncListener: OfflineSyncListener?
        get() = storageFacade.getOfflineSyncListener()

    override fun enterState() {
        BleLogger.logInfo(TAG, "-------- downloading brushing sessions ----------")
        requestRoutineSessionType()
    }

    override fun resume() {
        super.resume()
        BleLogger.logInfo(SYNC_TAG, "-------- resuming download --------")
        // An index of -1 means no session index has been chosen, so resume starts over with the id
        // query; otherwise it ends the interrupted read and repeats the current type.
        if (currentIndex == -1) {
            requestRoutineSessionType()
        } else {
            endCurrentRead()
            requestCurrentSessionType()
        }
    }

    override fun requestSessionAt(index: Int) {
        buffer = SessionDataBuffer()
        currentIndex = index
        // The queue starts with every SessionDataType entry in declaration order. For example, if
        // the bitmask holds only ROUTINE_SESSION and PRESSURE, only those two are requested and
        // the other types are polled and dropped.
        pendingTypes = LinkedList<SessionDataType?>().apply {
            addAll(SessionDataType.entries.toTypedArray())
        }

        val id = sessionBitmasks!![currentIndex].sessionId
        BleLogger.logInfo(SYNC_TAG, "downloading session--->: $id")
        // The callback runs continueDownload, which picks the first type this session holds.
        readSessionData(id) { this.continueDownload() }
    }

    override fun onDataReadRetry() {
        val id = sessionBitmasks!![currentIndex].sessionId
        BleLogger.logInfo(SYNC_TAG, "retry download of id =$id type=${sessionType?.name}")
        // A retry repeats the same type without polling the queue again.
        requestCurrentSessionType()
    }

    override fun onDataReadTimeout() {
        val id = sessionBitmasks!![currentIndex].sessionId
        BleLogger.logInfo(SYNC_TAG, "timeout download of id =$id type=${sessionType?.name}")
        // On timeout, the type is recorded in gyroTypes and the download moves on to the next type
        // instead of retrying.
        sessionType?.let { buffer?.gyroTypes?.add(it) }
        continueDownload()
    }

    override fun onReadComplete() {
        BleLogger.logInfo(SYNC_TAG, "----- brushing session download complete------")
        offlineSyncListener?.onSessionTypeComplete(dataType)
        onNextState()
    }

    override fun onSessionAccessControlPointData(opcode: Int) {
        super.onSessionAccessControlPointData(opcode)
        if (!isPaused) {
            BleLogger.logInfo(
                SYNC_TAG,
                "read complete ${sessionType?.name} success=${opcode == 0}"
            )
            // Only opcodes 0 and 1 advance the download; any other value leaves it waiting. Opcode
            // 1 also records the type in brushingTypes, and the log reports success only for 0.
            if (opcode == 0 || opcode == 1) {
                BleLogger.logInfo(TAG, "OfflineDataStateBrushing: onSessionAccessControlPointData")
                if (opcode == 1) {
                    sessionType?.let { buffer?.brushingTypes?.add(it) }
                }
                continueDownload()
            }

        } else {
            BleLogger.logInfo(SYNC_TAG, "onSessionAccessControlPointData() sync is paused")
        }
    }

    override fun onSessionData(sessionData: ByteArray) {
        storeSessionData(sessionData)
    }

    private fun continueDownload() {
        if (pendingTypes == null) {
            return  // no session has been requested yet
        }

        if (selectNextSessionType()) {
            // The previous read is ended before the next type is requested.
            endCurrentRead()
            requestCurrentSessionType()
        } else {
            // This local copy allows the smart cast. The listener gets the buffer only when both
            // the bitmask and the buffer are non-null, but moveToNextState runs in either case.
            val bitmask = bitmask
            if (bitmask != null && buffer != null) {
                offlineSyncListener?.onRawSessionData(bitmask, buffer!!)
            }
            moveToNextState()
        }
    }

    /**
     * Returns true with sessionType set to the next queued type that the bitmask contains, or
     * false once the queue is empty. Polled types are discarded, so each type is tried at most
     * once per session, and a null bitmask drains the whole queue.
     */
    private fun selectNextSessionType(): Boolean {
        var hasNext = false

        // looking for next session type to download
        while (!hasNext) {
            // retrieving next session type
            val bitmask = bitmask
            val nextType = pendingTypes!!.poll() ?: break


            BleLogger.logInfo(TAG, "setNextSessionType for index:" + bitmask?.sessionId)
            BleLogger.logInfo(TAG, "setNextSessionType for index type:" + bitmask?.mask)

            // moving to the next session type if available for the selected index
            if (bitmask != null && bitmask.hasSessionType(nextType)) {
                sessionType = nextType
                hasNext = true
                BleLogger.logInfo(TAG, "setNextSessionType: type = " + nextType.name)
            }
        }

        BleLogger.logInfo(TAG, "setNextSessionType:$hasNext")
        return hasNext
    }

    private fun requestCurrentSessionType() {
        val sessionType = sessionType  // local copy allows the smart cast
        if (sessionType != null && !isPaused) {

            BleLogger.logInfo(SYNC_TAG, "downloading: " + sessionType.name)

            // Clearing the chunk lists first keeps a retried ACC_GYRO or PRESSURE read from
            // appending its chunks a second time.
            clearSessionBuffer()

            // The read of this type starts only in the callback, after the request completes.
            storageFacade.requestDeleteType(sessionType.getId()) { this.onSessionTypeWritten() }
        } else {
            BleLogger.logInfo(
                SYNC_TAG,
                "writeSessionType:: session type=" + sessionType + "  and pause=" + isPaused
            )
        }
    }

    private fun onSessionTypeWritten() {
        BleLogger.logInfo(TAG, "requestSessionDataOf() readyToDownload: ${!isPaused}")
        if (!isPaused) {
            readSession()
        }
    }

    /**
     * This is the first step of the state: a request with the ROUTINE_SESSION id, followed by the
     * session id query.
     */
    private fun requestRoutineSessionType() {
        if (isPaused) return

        storageFacade.requestDeleteType(SessionDataType.ROUTINE_SESSION.getId()) {
            this.onRoutineSessionWritten()
        }
    }

    private fun onRoutineSessionWritten() {
        BleLogger.logInfo(TAG, "Session Type written:: ROUTINE_SESSION")

        BleLogger.logInfo(TAG, "readLatestSessionId() readyToDownload: ${!isPaused}")
        if (!isPaused) {
            storageFacade.requestSessionIds { sessionId, latestSessionId ->
                this.onLatestSessionIdRead(sessionId, latestSessionId)
            }
        }
    }

    private fun onLatestSessionIdRead(sessionId: Int, latestSessionId: Int) {
        if (!isPaused) {
            handleLatestSessionId(sessionId, latestSessionId)
        }
    }

    /**
     * Only the list-backed types need clearing, because single-array types are overwritten by
     * storeSessionData.
     */
    private fun clearSessionBuffer() {
        when (sessionType) {
            SessionDataType.ACC_GYRO -> buffer?.gyroChunks?.clear()
            SessionDataType.PRESSURE -> buffer?.brushingChunks?.clear()
            else -> {}
        }
    }

    /**
     * For single-array types the last notification wins, while ACC_GYRO and PRESSURE append each
     * notification in the order it arrives.
     */
    private fun storeSessionData(data: ByteArray) {
        when (sessionType) {
            SessionDataType.ROUTINE_SESSION -> buffer?.headerBytes = data
            SessionDataType.BRUSH_HEAD_REPLACEMENT_DATA -> buffer?.compensationBytes = data
            SessionDataType.BRUSH_ID -> buffer?.gyroBytes = data
            SessionDataType.SESSION_SUMMARY -> buffer?.trailerBytes = data
            SessionDataType.ACC_GYRO -> buffer?.gyroChunks?.add(data)
            SessionDataType.PRESSURE -> buffer?.brushingChunks?.add(data)
            else -> BleLogger.logError(
                TAG,
                "Undefined session type set!"
            )
        }
    }

    companion object {
        private const val TAG = "BLE_CONNECTIVITY"
        private const val SYNC_TAG = "BLE_OFFLINE_SYNC"
    }
}
