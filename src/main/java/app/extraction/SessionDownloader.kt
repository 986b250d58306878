/*
 * Downloads the stored sessions of one data type from the device and hands each session's bytes to
 * the offline sync listener. requestBulkSessionData asks the service for the latest session id and
 * the session count, then starts the transfer at the oldest session in that range. Progress from
 * the device then arrives through onActiveSessionId, onDataReceived and onSacp. All state lives in
 * this object and is reset for each request. A 5-second main-thread timeout, restarted on every
 * event, retries a stalled session once before giving up on the type.
 */
package app.extraction

import android.os.Handler
import android.os.Looper
import app.ble.BleLogger
import app.ble.toDataExtractionType
import app.ble.toSessionDataType
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType

class SessionDownloader(private val storageService: DataExtractionService) {

    /**
     * Set by cancel() and cleared only when a new request starts; queued steps and onSacp check
     * it.
     */
    private var cancelled = false

    /**
     * Null until the device first names a session after reset().
     */
    private var activeSessionId: Int? = null
    private var sessionDataType: SessionDataType? = null
    /**
     * Chunks of the active session, cleared once delivered on a successful onSacp.
     */
    private val receivedData = mutableListOf<ByteArray>()
    /**
     * Newest id of the range; when onSacp sees it as the active session, the type ends. It is -1
     * until a range is known.
     */
    private var latestSessionId: Int = -1
    /**
     * One retry per request; reset() restores it.
     */
    private var retryAllowed = true

    /**
     * Bound to the main looper, so the timeout runs on the main thread whatever thread posted it.
     */
    private val handler = Handler(Looper.getMainLooper())

    // On timeout the active session is retried once, otherwise the data type is finished
    private val sacpTimeoutRunnable = Runnable {
        BleLogger.log("BLE_DATA_EXTRACTION", "sacpTimeoutRunnable()  Thread: ${Thread.currentThread().name}")
        if(retryAllowed && activeSessionId != null) {
            BleLogger.log("BLE_DATA_EXTRACTION", "sacpTimeoutRunnable()  Retry for ${sessionDataType} : $activeSessionId")
            // The retry resumes from the active session, not the range start, so sessions already
            // delivered are not fetched again.
            downloadFromIndex(activeSessionId!!)
            // The next timeout falls to the else branch and ends the type.
            retryAllowed = false
            restartTimeout()
        } else {
            cancelStorageRequest()
            storageService.onDownloadComplete(sessionDataType!!.toDataExtractionType())
        }
    }

    private fun cancelTimeout() {
        handler.removeCallbacks(sacpTimeoutRunnable)
    }

    /**
     * The completion lambda only logs; nothing waits on it.
     */
    private fun cancelStorageRequest() {
        storageService.requestActionCompletion {
            BleLogger.log(
                "BLE_DATA_EXTRACTION",
                "cancelDownload() success: Thread: ${Thread.currentThread().name}"
            )
        }
    }

    /**
     * The flag is set before the request is cancelled, so callbacks already queued skip their
     * work. Completion is reported later, by onSacp.
     */
    fun cancel() {
        cancelled = true
        cancelStorageRequest()
        cancelTimeout()
    }

    fun requestBulkSessionData(dataExtractionType: DataExtractionType) {
        // reset() also stops any timeout left over from a previous type.
        reset()
        cancelled = false
        BleLogger.log("BLE_DATA_EXTRACTION", "requestBulkSessionDataOf() : ${dataExtractionType.name}")
        sessionDataType = dataExtractionType.toSessionDataType()
        // Chain of steps: requestDeleteType with the type id, then requestSessionIds, then the
        // download. Each callback is gated by runIfNotCancelled.
        storageService.requestDeleteType(
            sessionDataType!!.getId()
        ) {
            runIfNotCancelled {
                storageService.requestSessionIds { startSessionId, endSessionId ->
                    if (endSessionId > 0) {
                        runIfNotCancelled {

                            // First session of the reported range, ending at the latest one
                            val downloadStartSessionId = startSessionId - (endSessionId - 1)

                            BleLogger.log(
                                "BLE_DATA_EXTRACTION",
                                "readLatestSessionIdAndSessionCount(): latestSessionId: $startSessionId, count: $endSessionId, startIndex: $downloadStartSessionId"
                            )
                            // Example: latest id 20 and count 5 give a start id of 16, so sessions
                            // 16 to 20 are fetched, and the onSacp for session 20 ends the type.
                            latestSessionId = startSessionId

                            // No timer starts here; the first one starts on onActiveSessionId or
                            // onDataReceived.
                            downloadFromIndex(downloadStartSessionId)
                        }
                    } else {
                        // A count of zero means there is nothing to fetch, so the type is reported
                        // completed and done without any transfer.
                        storageService.offlineSyncListener?.onDataTypeCompleted(sessionDataType!!.toDataExtractionType())
                        storageService.onDownloadComplete(sessionDataType!!.toDataExtractionType())
                    }
                }
            }
        }
    }

    /**
     * Every device event restarts the timer, so only 5 seconds of silence fires it.
     */
    fun onActiveSessionId(activeSessionId: Int) {
        BleLogger.log("BLE_DATA_EXTRACTION", "onActiveSessionId(): $activeSessionId")
        this.activeSessionId = activeSessionId
        restartTimeout()
    }

    fun onDataReceived(data: ByteArray) {
        BleLogger.log("BLE_DATA_EXTRACTION", "onDataReceived(): ${data.size}")
        receivedData.add(data)
        restartTimeout()
    }

    fun onSacp(sacpStatus: Int) {

        BleLogger.log("BLE_DATA_EXTRACTION", "onSacp(): $sacpStatus, downloadCancelled: $cancelled, currentActiveSessionId: $activeSessionId, currentSessionDataType: $sessionDataType")

        // While cancelled, each onSacp reports completion and no data is delivered.
        if (cancelled)
            storageService.onDownloadComplete(sessionDataType!!.toDataExtractionType())

        else if (sacpStatus == 0 && activeSessionId != null && sessionDataType != null) {
            storageService.offlineSyncListener?.onSessionDataDownloaded(
                activeSessionId!!,
                sessionDataType!!.toDataExtractionType(),
                receivedData.toList()
            )
            receivedData.clear()

        } else {
            BleLogger.log("BLE_DATA_EXTRACTION", "Skip onSacp status $sacpStatus")
        }

        // This runs whatever the status, so a failed last session still ends the type. Stopping
        // the timer keeps it from firing afterwards.
        if (!cancelled && activeSessionId == latestSessionId) {
            storageService.onDownloadComplete(sessionDataType!!.toDataExtractionType())
            cancelTimeout()
        }
    }

    /**
     * Two requests: requestSessionDelete with the start index, then requestDeleteAll once that one
     * is answered. The second is skipped if cancelled in between.
     */
    private fun downloadFromIndex(startIndex: Int) {
        storageService.requestSessionDelete(
            startIndex
        ) {
            runIfNotCancelled {
                storageService.requestDeleteAll { }
            }
        }
    }

    private fun runIfNotCancelled(block: () -> Unit) {
        if (!cancelled) block()
    }

    /**
     * cancelled and latestSessionId are left as they are; the caller sets them.
     */
    private fun reset() {
        activeSessionId = null
        receivedData.clear()
        sessionDataType = null
        retryAllowed = true
        cancelTimeout()
    }

    /**
     * Removing the callback before posting keeps at most one timeout pending.
     */
    private fun restartTimeout() {
        cancelTimeout()
        handler.postDelayed(sacpTimeoutRunnable, 5_000)
    }
}
