package ble.sync

import app.ble.BleLogger
import app.offlinesync.OfflineDataState
import app.offlinesync.OfflineDataStateBrushing
import app.offlinesync.OfflineDataStateCompleted
import app.offlinesync.OfflineDataStateGyro
import com.philips.cdp.ohc.connectivity.services.storage.SessionTypes
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ExitOnNotReadyState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ExitOnReadyState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ServiceState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.StateResuming
import java.util.Collections
import java.util.LinkedHashSet
import java.util.LinkedList

/**
 * Handles the offline download of stored sessions.
 *
 * A service state machine (idle, resuming, waiting) reacts to the ready signal, while one
 * sync state per queued session type (gyro, brushing, then completed) handles the
 * received data.
 */
abstract class StorageServiceHandler(
    storageService: StorageService
) : StorageServiceFacade(storageService), OfflineSyncApi {
    /**
     * The sync states are recreated by every reset, so values set on earlier instances do not
     * carry over.
     */
    private lateinit var offlineDataStateGyro: OfflineDataStateGyro
    private lateinit var offlineDataStateBrushing: OfflineDataStateBrushing
    private var offlineSyncListener: OfflineSyncListener? = null
    private var currentSyncState: OfflineDataState? = null
    private lateinit var offlineDataStateCompleted: OfflineDataStateCompleted
    /**
     * LinkedHashSet drops duplicate types and keeps first-seen order, which becomes the download
     * order.
     */
    private val sessionTypesSet: MutableSet<SessionTypes> = Collections.synchronizedSet(LinkedHashSet())
    /**
     * Queue of types not yet started; poll on an empty queue yields null, which maps to the
     * completed state.
     */
    private val pendingSessionTypes: LinkedList<SessionTypes> = LinkedList<SessionTypes>()

    // Forwards storage notifications to the current sync state and the listener
    private val downloadCallback: StorageNotificationListener = object : StorageNotificationListener {
        override fun onDataReceived(data: ByteArray) {
            // The handler's field is read on every call, so data follows the current sync state
            // and is dropped while none is set.
            currentSyncStateOf(this@StorageServiceHandler)?.handleData(data)
        }

        override fun onSacpStatus(sacpStatus: Int) {
            currentSyncStateOf(this@StorageServiceHandler)?.handleSacpStatus(sacpStatus)
        }

        override fun onActiveSession(activeSessionId: Int) {
            offlineSyncListenerOf(this@StorageServiceHandler)?.onSessionActivated(activeSessionId)
        }
    }



    /**
     * These are declared above init so their null initializers run first; declared below it they
     * would reset what initStates assigns.
     */
    private var idleState: ExitOnReadyState? = null
    private var resumingState: StateResuming? = null
    private var waitingState: ExitOnNotReadyState? = null
    private var activeState: ServiceState? = null


    init {
        // Sync states are built before the service states, whose callbacks act on the current sync
        // state.
        initSyncStates()
        initStates()
    }

    /**
     * Transition to a new state machine state and call enter() on it.
     * Safe to call with null.
     *
     * @param state The new state to enter (or null)
     */
    private fun enterState(state: ServiceState?) {
        // A null state leaves activeState null, so later ready changes are ignored until a state
        // is entered.
        activeState = state
        activeState?.enter()
    }

    /**
     * Initialize the state machine states and start in the idle state.
     */
    private fun initStates() {
        idleState = ExitOnReadyState { enterResumingState(this) }
        resumingState = StateResuming { state: Boolean -> onResumeResult(this, state) }
        waitingState =
            ExitOnNotReadyState { onSyncPaused(this) }
        // The initial idle state is assigned without enter(), unlike transitions through
        // enterState.
        activeState = idleState
    }

    /**
     * Initialize all offline data sync states and clear the current one.
     */
    private fun initSyncStates() {
        BleLogger.i("BLE_CONNECTIVITY", "StorageServiceHandlerContext: initializeSyncStates " + this)
        offlineDataStateCompleted = OfflineDataStateCompleted(this)
        offlineDataStateGyro = OfflineDataStateGyro(this) { downloadStatus ->
            onDownloadStatusChanged(this, downloadStatus)
        }
        offlineDataStateBrushing = OfflineDataStateBrushing(this) { onIdleFallback(this) }
        currentSyncState = null
    }


    private fun moveToNextState2(downloadStatus: Boolean) {
        BleLogger.i("BLE_CONNECTIVITY", "moveToNextState() downloadStatus= " + downloadStatus)
        // The next state is chosen first, so the status and proceed go to the new state, not the
        // one that finished.
        setNextState2()
        this.currentSyncState?.onDownloadStatus(downloadStatus)
        this.currentSyncState?.proceed()
    }

    private fun resetTypesQueue2() {
        this.pendingSessionTypes.clear()
        // Refills the queue from the set in its insertion order.
        this.pendingSessionTypes.addAll(this.sessionTypesSet)
        BleLogger.i("BLE_CONNECTIVITY", "resetTypesQueue() types:" + this.pendingSessionTypes)
    }

    /**
     * Initialize the current sync state if session types are set and none is current yet.
     */
    private fun setCurrentSyncStateIfRequired() {
        BleLogger.i("BLE_OFFLINE_SYNC", "setCurrentSyncStateIfRequire()")

        // Only the first queued type is taken, and only once while no sync state is current.
        if (sessionTypesSet.isNotEmpty() && currentSyncState == null) {
            setNextState2()
        }
    }

    /**
     * Move to the sync state of the next queued session type,
     * or to the completed state when the queue is empty.
     */
    private fun setNextState2() {
        // Any type other than gyro or brushing, or an empty queue, leads to the completed state.
        currentSyncState = when (pendingSessionTypes.poll()) {
            SessionTypes.SESSION_GYRO -> offlineDataStateGyro
            SessionTypes.SESSION_BRUSHING -> offlineDataStateBrushing
            else -> offlineDataStateCompleted
        }

        BleLogger.i("BLE_OFFLINE_SYNC", "setNextState() = " + currentSyncState?.javaClass?.simpleName + " object: " + currentSyncState)
    }
    override fun setOfflineSyncListener(listener: OfflineSyncListener?) {
        BleLogger.i("BLE_CONNECTIVITY", "setOfflineSyncListener:" + listener)
        offlineSyncListener = listener
    }

    @Synchronized
    override fun resetOfflineDownloadState() {
        BleLogger.i("BLE_OFFLINE_SYNC", "StorageServiceHandlerContext: resetOfflineDownloadState " + this)
        // Fresh sync and service states drop the current state and any last stored sessions; call
        // setLastStoredSessions again after a reset.
        initSyncStates()
        initStates()

        this.resetTypesQueue2()
    }

    @Synchronized
    override fun setReadyToDownload2(readyToDownload: Boolean) {
        // A ready signal is ignored until session types are set; a not-ready signal still passes
        // through.
        if (readyToDownload && this.sessionTypesSet.isEmpty()){
            BleLogger.i("BLE_OFFLINE_SYNC", "sessionTypes are not initialized")
            return
        }

        BleLogger.i(
            "BLE_OFFLINE_SYNC",
            "setReadyToDownload():" + readyToDownload + " Thread: " + Thread.currentThread().name
        )

        // A current sync state is set before the service state reacts, so a resume that succeeds
        // has something to start.
        this.setCurrentSyncStateIfRequired()

        this.activeState?.onReadyChanged(readyToDownload)
    }

    @Synchronized
    override fun cancel2() {
        // The sync state is cancelled before the service state hears not-ready; in the waiting
        // state that routes to onSyncPaused.
        this.currentSyncState?.cancel()
        this.activeState?.onReadyChanged(false)
    }

    override fun setDownloadEnabled(enabled: Boolean) {
        // When enabled, registers downloadCallback so storage notifications reach the current sync
        // state and listener.
        if (enabled) registerNotificationListener(this.downloadCallback)
    }

    @Synchronized
    override fun setLastStoredSessions(lastStoredGyroSession: Int, lastStoredBrushingSession: Int) {
        // Applies to the current gyro and brushing state instances only.
        offlineDataStateGyro.setLastStoredSession(lastStoredGyroSession)
        offlineDataStateBrushing.setLastStoredSession(lastStoredBrushingSession)
    }


    fun getOfflineSyncListener(): OfflineSyncListener? {
        return this.offlineSyncListener
    }

    @Synchronized
    override fun setSessionTypes(sessionTypes: List<SessionTypes>) {
        // The set is also locked on its own monitor, which synchronizedSet uses for its
        // operations.
        synchronized(sessionTypesSet) {
            this.sessionTypesSet.clear()
            this.sessionTypesSet.addAll(sessionTypes)
        }
        // The queue is cleared first, so it holds each type once.
        this.pendingSessionTypes.clear()
        this.pendingSessionTypes.addAll(this.sessionTypesSet)
        BleLogger.i("BLE_OFFLINE_SYNC", "setSessionTypes :" + this.pendingSessionTypes)
    }

    companion object {
        /**
         * Current sync state of the handler.
         */
        private fun currentSyncStateOf(handler: StorageServiceHandler): OfflineDataState? {
            return handler.currentSyncState }


        private fun offlineSyncListenerOf(handler: StorageServiceHandler): OfflineSyncListener? {
            return handler.offlineSyncListener
        }



        /**
         * State machine transition: enter Resuming state.
         * Called by the idle state.
         */
        private fun enterResumingState(handler: StorageServiceHandler) {
            // Called from the idle state's callback; the resuming state must exist, which
            // initStates ensures.
            handler.enterState(handler.resumingState!!)
        }

        /**
         * State machine transition: resume result received.
         * If successful, move to Waiting state and start the download of the current sync state.
         * If failed, fall back to Idle state.
         *
         * @param resumeResult true if resume succeeded
         */
        private fun onResumeResult(
            handler: StorageServiceHandler,
            resumeResult: Boolean
        ) {
            if (resumeResult) {
                // On success the waiting state is entered before the download starts on the
                // current sync state.
                handler.enterState(handler.waitingState!!)
                handler.currentSyncState?.startDownload()
            } else {
                // A failed resume returns to idle without touching the current sync state.
                handler.enterState(handler.idleState!!)
            }
        }

        /**
         * State machine transition from the waiting state:
         * back to Idle state and pause the current sync state.
         */
        private fun onSyncPaused(handler: StorageServiceHandler) {
            handler.enterState(handler.idleState!!)
            // Idle is entered before the current sync state is paused.
            handler.currentSyncState?.pause()
        }

        /**
         * Callback from OfflineDataStateGyro with the download status.
         * Routes to moveToNextState to continue with the next sync state.
         *
         * @param downloadStatus Download status from the gyro state
         */
        private fun onDownloadStatusChanged(
            handler: StorageServiceHandler,
            downloadStatus: Boolean
        ) {
            // The gyro state's status is handed to the next sync state.
            handler.moveToNextState2(downloadStatus)
        }

        /**
         * Callback from OfflineDataStateBrushing.
         * Moves to the next sync state and enters the Idle state again.
         */
        private fun onIdleFallback(handler: StorageServiceHandler) {
            // Always moves on with a false status, then returns the service state to idle.
            handler.moveToNextState2(false)
            handler.idleState?.let { handler.enterState(it) }
        }
    }
}
