/*
 * Runs a queued, deduplicated list of data-extraction types against a device through three state
 * objects built by initStates. Leaving the idle state moves to a resuming state with a 4000 ms
 * timeout. A successful resume creates fresh session, diagnostics and motor-runtime handlers,
 * enters the ExitOnNotReadyState held in stoppedState and starts the first type. A failed resume
 * returns to idle and reports the download finished. onDownloadComplete, called when a type is
 * done, starts the next one, and an empty queue or a missing handler resets everything through
 * restartDownload.
 */
package app.extraction

import app.ble.BleLogger
import ble.sync.StorageNotificationListener
import ble.sync.StorageService
import ble.sync.StorageServiceFacade
import callback.DeviceReader
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ExitOnNotReadyState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ExitOnReadyState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.ServiceState
import com.philips.cdp.ohc.connectivity.services.storage.servicestates.StateResuming
import handle.api.HandleApi
import java.util.Collections
import java.util.LinkedHashSet
import java.util.LinkedList

abstract class DataExtractionService(
    storageService: StorageService,
    private val diagnosticServiceHandler: DeviceReader,
    private val zalvoriaServiceHandler: HandleApi
) : StorageServiceFacade(storageService),
    DataExtractionManager2 {

    /**
     * Every initStates call rebuilds these objects, so their identity changes per run; the
     * callbacks and isDownloading test currentState by type only.
     */
    private var idleState: ExitOnReadyState? = null
    private var resumingState: StateResuming? = null
    private var stoppedState: ExitOnNotReadyState? = null
    private var currentState: ServiceState? = null

    /**
     * Only setListener sets this, and initStates leaves it alone, so one listener stays in place
     * across downloads.
     */
    var offlineSyncListener: DataExtractionListener? = null
        private set

    /**
     * initStates resets bulkDownloader to null, but the other two extractors keep their last
     * instance until the next successful resume replaces them.
     */
    private var bulkDownloader: SessionDownloader? = null
    private var diagnosticsExtractor: DiagnosticsExtraction? = null
    private var motorRuntimeExtractor: CumulativeMotorRuntimeFetcher? = null
    private var currentDataType: DataExtractionType? = null
    /**
     * downloadSessionData fills this in first-seen order, and pollNextType drains it from the
     * head.
     */
    private val pendingTypes = LinkedList<DataExtractionType>()

    /**
     * Must stay below the pendingTypes declaration, because initializers run top to bottom and
     * initStates clears that list.
     */
    init {
        initStates()
    }

    /**
     * currentState is assigned before enter(), so anything that runs during entry already sees the
     * new state.
     */
    private fun transitionTo(state: ServiceState?) {
        currentState = state
        state?.enter()
    }

    // Session notifications are only forwarded while the extraction is running.
    private val sessionCallback: StorageNotificationListener = object : StorageNotificationListener {
        override fun onDataReceived(data: ByteArray) {
            // Data arriving outside the running state, for example during the 4000 ms resume, is
            // dropped rather than buffered.
            if (currentState !is ExitOnNotReadyState) {
                return
            }
            if (bulkDownloader != null) {
                bulkDownloader!!.onDataReceived(data)
            } else {
                BleLogger.logInfo(
                    "BLE_DATA_EXTRACTION",
                    "bulkSessionDownloader not ready, onSessionData: ${data.size}"
                )
            }
        }

        override fun onSacpStatus(sacpStatus: Int) {
            if (currentState !is ExitOnNotReadyState) {
                return
            }
            if (bulkDownloader != null) {
                bulkDownloader!!.onSacp(sacpStatus)
            } else {
                BleLogger.logInfo("BLE_DATA_EXTRACTION", "bulkSessionDownloader not ready, onSacp: $sacpStatus")
            }
        }

        override fun onActiveSession(activeSessionId: Int) {
            if (currentState !is ExitOnNotReadyState) {
                return
            }
            if (bulkDownloader != null) {
                bulkDownloader!!.onActiveSessionId(activeSessionId)
            } else {
                BleLogger.logInfo("BLE_DATA_EXTRACTION", "bulkSessionDownloader not ready, onActiveSessionId: $activeSessionId")
            }
        }
    }

    /**
     * Also serves as the reset: the queue ends up empty and currentState is a fresh idle state,
     * set directly so its enter() is not called.
     */
    private fun initStates() {
        bulkDownloader = null
        pendingTypes.clear()

        idleState = ExitOnReadyState(
            onExit = {
                transitionTo(resumingState)
            }
        )
        resumingState = StateResuming(
            timeoutMillis = 4000L,
            onExit = { readSuccess ->
                if (readSuccess) {
                    // The handlers must exist before downloadNextType runs, because it treats a
                    // missing handler as the end of the run.
                    bulkDownloader = SessionDownloader(this)
                    diagnosticsExtractor = DiagnosticsExtraction(
                        diagnosticServiceHandler,
                        this
                    )
                    motorRuntimeExtractor = CumulativeMotorRuntimeFetcher(zalvoriaServiceHandler, this)
                    transitionTo(stoppedState)
                    downloadNextType()
                } else {
                    // The transition comes first, so isDownloading already returns false when the
                    // listener receives onDownloadFinished.
                    transitionTo(idleState)
                    diagnosticsExtractor?.pause()
                    bulkDownloader?.cancel()
                    offlineSyncListener?.onDownloadFinished()
                }
            }
        )
        stoppedState = ExitOnNotReadyState(onExit = {
                transitionTo(idleState)
                bulkDownloader?.cancel()
                diagnosticsExtractor?.pause()
                offlineSyncListener?.onDownloadFinished()
            }
        )
        currentState = idleState
    }

    /**
     * Unlike the stoppedState exit, this path cancels no handler and sends onDownloadStarted, not
     * onDownloadFinished.
     */
    private fun restartDownload() {
        initStates()
        offlineSyncListener?.onDownloadStarted()
    }

    private fun pollNextType(): DataExtractionType? {
        currentDataType = pendingTypes.poll()
        return currentDataType
    }

    // Starts the next queued type; if none is left or no handler is ready, the states are reset.
    private fun downloadNextType() {
        // Take the queue [DIAGNOSTICS_SERVICE, X]: this call starts diagnostics;
        // onDownloadComplete then sends X to bulkDownloader; the third call polls null and falls
        // through to restartDownload.
        val dataType: DataExtractionType? = pollNextType()
        dataType?.let {
            val startedDataType = when (dataType) {
                DataExtractionType.DIAGNOSTICS_SERVICE ->
                    diagnosticsExtractor?.let { diagsService ->
                        diagsService.startDiagnostics()
                        true
                    } ?: false

                DataExtractionType.CUMULATIVE_MOTOR_RUNTIME -> motorRuntimeExtractor?.let {
                    it.fetchCumulativeMotorRuntime()
                    true
                } ?: false

                else -> {
                    bulkDownloader?.let { sessionService ->
                        sessionService.requestBulkSessionData(currentDataType!!)
                        true
                    } ?: false
                }
            }
            if (startedDataType) {
                return
            }
        }
        restartDownload()
    }

    override fun setListener(listener: DataExtractionListener) {
        BleLogger.logInfo("BLE_DATA_EXTRACTION", "setOfflineSyncListener:$listener")
        offlineSyncListener = listener
    }

    override fun downloadSessionData(dataExtractionTypes: List<DataExtractionType>) {
        if (isDownloading()) {
            BleLogger.logInfo("BLE_DATA_EXTRACTION", "extractDeviceData() download in progress. Ignoring request")
            return
        }

        initStates()

        // The set drops repeats and keeps first-seen order, so [A, B, A] is queued as [A, B]; an
        // empty list makes a successful resume go straight to restartDownload.
        Collections.synchronizedSet(LinkedHashSet<DataExtractionType>()).apply {
            addAll(dataExtractionTypes)
            pendingTypes.addAll(this)
        }

        registerNotificationListener(sessionCallback)

        BleLogger.logInfo("BLE_DATA_EXTRACTION", "download(): Thread: ${Thread.currentThread().name}")
        // Nothing here changes state directly; only the idle state's handling of this signal can
        // lead on to resumingState.
        currentState?.onReadyChanged(true)
    }

    @Synchronized
    override fun cancel2() {
        // cancel2 and start3 send the same not-ready signal, and its effect depends on the current
        // state.
        currentState?.onReadyChanged(false)
    }

    fun onDownloadComplete(dataExtractionType: DataExtractionType) {
        BleLogger.logInfo("BLE_DATA_EXTRACTION", "onDownloadComplete of $dataExtractionType")
        // The listener hears onDataTypeStarted before the next type is polled.
        offlineSyncListener?.onDataTypeStarted(dataExtractionType)
        downloadNextType()
    }


    override fun start3() {
        currentState?.onReadyChanged(false)
    }

    override fun isDownloading(): Boolean {
        BleLogger.logInfo(
            "BLE_DATA_EXTRACTION",
            "isExtractingDeviceData? currentServiceState: ${currentState?.javaClass?.simpleName}"
        )
        // The resuming state also counts as downloading, so requests made during the 4000 ms
        // resume are ignored.
        return currentState !is ExitOnReadyState
    }
}
