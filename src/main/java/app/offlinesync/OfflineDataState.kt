package app.offlinesync

import app.ble.BleLogger
import ble.sync.OfflineSyncListener
import ble.sync.SessionTypeBitmask
import ble.sync.StorageServiceHandler
import com.philips.cdp.ohc.connectivity.services.storage.SessionDataType
import timer.HandlerTimer
import timer.Timer

/**
 * One step of the offline download, for one kind of stored session.
 *
 * The step asks the listener which sessions to download, then downloads them one by one: it
 * selects a session (its id as the active session), lets the subclass write the session type, and
 * reads the data through the session access control point (SACP). Data arrives through
 * handleData, and each read ends with a SACP status through handleSacpStatus. A read that goes
 * quiet is retried, and after the retries it times out.
 */
internal abstract class OfflineDataState(protected val storageFacade: StorageServiceHandler) {

    abstract val dataType: SessionDataType

    abstract val offlineSyncListener: OfflineSyncListener?

    /**
     * The sessions to download, built from the session ids the device reports. Null until the ids
     * have been read.
     */
    protected var sessionBitmasks: List<SessionTypeBitmask>? = null

    /**
     * Index into sessionBitmasks of the session being downloaded; -1 before the first one.
     */
    protected var currentIndex: Int = -1

    /**
     * True while the download may not run: before it starts, while paused and after a cancel.
     */
    protected var isPaused: Boolean = true
        private set

    /**
     * The bitmask of the session being downloaded, or null when none is selected.
     */
    protected val bitmask: SessionTypeBitmask?
        get() = sessionBitmasks?.getOrNull(currentIndex)

    private var started = false
    /**
     * The step before this one ended while the download was paused (its onDownloadStatus).
     */
    private var previousPaused = false
    private var lastStoredSession = -1
    private var readRetries = 0
    private val readTimer: Timer = HandlerTimer.create({ onReadTimerExpired() }, READ_TIMEOUT_MILLIS)

    /**
     * Starts the step's download from its beginning.
     */
    abstract fun enterState()

    abstract fun requestSessionAt(index: Int)

    abstract fun onDataReadRetry()

    abstract fun onDataReadTimeout()

    abstract fun onReadComplete()

    abstract fun onSessionData(sessionData: ByteArray)

    open fun onSessionAccessControlPointData(opcode: Int) {
        BleLogger.logVerbose(STATE_TAG, "${javaClass.simpleName}: SACP status $opcode")
    }

    /**
     * Continues after a pause. Subclasses call this first, then continue their own download.
     */
    open fun resume() {
        isPaused = false
    }

    fun setLastStoredSession(lastStoredSession: Int) {
        this.lastStoredSession = lastStoredSession
    }

    /**
     * The device is ready: the first call starts the step, later calls resume it.
     */
    fun startDownload() {
        if (!started) {
            started = true
            isPaused = false
            enterState()
        } else {
            resume()
        }
    }

    /**
     * Called on the step that follows a finished one, which then starts unless the download is
     * paused; a paused download starts it through startDownload when the device is ready again.
     */
    fun proceed() {
        if (previousPaused) return
        started = true
        isPaused = false
        enterState()
    }

    /**
     * The result of the step before this one: true when it ended while the download was paused.
     */
    fun onDownloadStatus(downloadStatus: Boolean) {
        BleLogger.logInfo(STATE_TAG, "${javaClass.simpleName}: previous download status $downloadStatus")
        previousPaused = downloadStatus
    }

    fun pause() {
        isPaused = true
        readTimer.cancel()
    }

    /**
     * Stops the step and the read in progress.
     */
    fun cancel() {
        isPaused = true
        endCurrentRead()
    }

    fun handleData(data: ByteArray) {
        // Data keeps the read alive, so the quiet time counts from the last chunk.
        readTimer.cancel()
        readTimer.start()
        onSessionData(data)
    }

    fun handleSacpStatus(sacpStatus: Int) {
        readTimer.cancel()
        readRetries = 0
        onSessionAccessControlPointData(sacpStatus)
    }

    /**
     * Selects the session with the given id on the device; onSelected runs once it is written.
     */
    protected fun readSessionData(sessionId: Int, onSelected: () -> Unit) {
        storageFacade.requestSessionDelete(sessionId) { onSelected() }
    }

    /**
     * Reads the selected session's data of the type last written.
     */
    protected fun readSession() {
        if (isPaused) return
        storageFacade.requestSyncNotify {
            readTimer.cancel()
            readTimer.start()
        }
    }

    /**
     * Stops the read in progress on the device.
     */
    protected fun endCurrentRead() {
        readTimer.cancel()
        storageFacade.requestActionCompletion { success ->
            BleLogger.logVerbose(STATE_TAG, "${javaClass.simpleName}: read ended, success=$success")
        }
    }

    /**
     * Goes on with the next session, or completes the step after the last one.
     */
    protected fun moveToNextState() {
        if (isPaused) return
        val sessions = sessionBitmasks
        if (sessions != null && currentIndex + 1 < sessions.size) {
            requestSessionAt(currentIndex + 1)
        } else {
            onReadComplete()
        }
    }

    /**
     * Builds the sessions to download from the device's latest session id and session count,
     * and starts with the first. With nothing to download the step completes at once.
     */
    protected fun handleLatestSessionId(latestSessionId: Int, availableSessionCount: Int) {
        val sessions = offlineSyncListener?.buildDownloadIndexes(
            dataType,
            lastStoredSession,
            latestSessionId,
            availableSessionCount
        ) ?: emptyList()
        BleLogger.logInfo(STATE_TAG, "${javaClass.simpleName}: ${sessions.size} sessions to download")
        sessionBitmasks = sessions
        if (sessions.isEmpty()) {
            onReadComplete()
        } else {
            requestSessionAt(0)
        }
    }

    private fun onReadTimerExpired() {
        if (isPaused) return
        if (readRetries < MAX_READ_RETRIES) {
            readRetries++
            onDataReadRetry()
        } else {
            readRetries = 0
            onDataReadTimeout()
        }
    }

    companion object {
        private const val STATE_TAG = "BLE_OFFLINE_SYNC"
        private const val READ_TIMEOUT_MILLIS = 10_000L
        private const val MAX_READ_RETRIES = 2
    }
}
