/*
 * Runs a device data-extraction flow in two phases: a preparation phase that, depending on product
 * support, network and login, looks up a product URL and downloads moment data, and a download
 * phase that sets a session listener on the cached device's service registry and requests a list
 * of session data types. Progress, retry dialogs and errors go to EUDataActService through
 * updateEUDataState. A one-entry Compose snapshot list shows the device, and handle-state changes
 * and event-bus connection events rewrite that entry. The manager registers on the event bus only
 * when a device is cached, and unregisters when extraction stops.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.manager

import android.content.Context

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

import app.elvivik.support.DeviceFeatureUtils
import app.elvivik.support.ProductSupportChecker
import app.elvivik.support.TuscanyUtils
import app.brushing2.SessionManager2
import app.dart.domain.MomentFilterUseCase
import app.dart.domain.MomentUseCase
import app.dataact.DataExtractionState
import app.dataact.DialogAction
import app.dataact.DialogInfo
import app.dataact.ProgressInfo
import config.ConfigDevice as StateItem
import app.eventbus.register
import app.eventbus.unregister
import app.eventbus.EventBusResponse
import handle.models.HandleAssetFactory
import app.lifecycle.ContextColors

import com.philips.cdp.ohc.connectivity.services.sonicareservice.HandleState
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.remoteconfig.ProductConfig
import com.philips.cdp.ohc.tuscany.coco.CoCoManager
import com.philips.cdp.ohc.tuscany.data_extraction.DataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.DataExtractionUtils
import com.philips.cdp.ohc.tuscany.data_extraction.type
import com.philips.cdp.ohc.tuscany.data_extraction.EUDataActService
import com.philips.cdp.ohc.tuscany.data_extraction.SessionHandlerProvider
import com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService.DiagnosticsServiceDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService.ZalvoriaServiceDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentDataExtractionServiceHandlerContext
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionDispatcher
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionHandlerProvider
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.productconfigutil.ProductConfigUtils
import com.philips.cdp.ohc.utility.datamodel.model.ApplicationCache
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import com.philips.ohc.sonicpro.R

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * When only dispatcher is passed, the default ioScope is built on it, so state posts and the
 * moment handler context run on the same dispatcher.
 */
class DataExtractionManager(
    private val context: Context,
    private val coCoManager: CoCoManager,
    private val momentUseCase: MomentUseCase,
    private val applicationCache: ApplicationCache,
    private val momentFilterUseCase: MomentFilterUseCase,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
    private val productConfig: ProductConfig,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val ioScope: CoroutineScope = CoroutineScope(dispatcher),
) : DataExtractionOperations {
    /**
     * Holds the context from the latest startMomentExtraction so stopDataExtraction can cancel its
     * download; it stays null until a product URL has been found.
     */
    private var momentHandlerContext: MomentDataExtractionServiceHandlerContext? = null

    /**
     * Only showDeviceSelection and updateFirstDeviceConnection change this list, and each removes
     * index 0 before adding one item, so starting empty it never holds more than one entry.
     */
    private var stateList: SnapshotStateList<StateItem> = mutableStateListOf()

    /**
     * This is recomputed on every read, so IMU support is checked when the download is requested;
     * with IMU the list has 11 types with the three IMU types first, and without it the list has
     * 8.
     */
    private val dataExtractionTypes: List<DataExtractionType>
        get() = buildList {
            if (DeviceFeatureUtils.isImuSupported()){
                add(DataExtractionType.ACC_GYRO)
                add(DataExtractionType.GYRO_COMPENSATION_DATA)
                add(DataExtractionType.SESSION_SUMMARY)
            }
            add(DataExtractionType.TEMP)
            add(DataExtractionType.DIAGNOSTICS)
            add(DataExtractionType.CUMULATIVE_MOTOR_RUNTIME)
            add(DataExtractionType.PRESSURE)
            add(DataExtractionType.BRUSH_ID)
            add(DataExtractionType.BRUSH_HEAD_REPLACEMENT_DATA)
            add(DataExtractionType.ROUTINE_SESSION)
            add(DataExtractionType.DIAGNOSTICS_SERVICE)
        }

    /**
     * Returns true only when the registry exists and reports downloading; a missing device or
     * registry counts as not in progress.
     */
    private fun isExtractionInProgress(): Boolean {
        return applicationCache.zalvoriaDevice?.serviceRegistry?.isDownloading() == true
    }

    /**
     * The branches are checked top to bottom: an unsupported cloud ends at once, online and logged
     * in goes straight to the URL lookup, and logged out ends; the only case left, logged in but
     * offline, goes to startWithBleCheck.
     */
    override fun prepareExtraction(onComplete: () -> Unit) {
        when {
            ProductSupportChecker.isPhCloudUnsupported(productConfig) -> notifyComplete(onComplete)
            TuscanyUtils.isNetworkAvailable() && TuscanyUtils.isUserLoggedIn() -> startWithProductUrl(onComplete)
            !TuscanyUtils.isUserLoggedIn() -> notifyComplete(onComplete)
            else -> {
                startWithBleCheck(onComplete)
            }
        }
    }

    /**
     * While offline, Retry re-enters this method, so the dialog keeps coming back until the
     * network returns or the user picks Continue, which ends with Idle and onComplete.
     */
    private fun startWithBleCheck(onComplete: () -> Unit) {
        when {
            !TuscanyUtils.isNetworkAvailable() -> showRetryDialog(
                {
                    startWithBleCheck(onComplete)
                },
                {
                    notifyComplete(onComplete)
                }
            )

            else -> {
                startWithProductUrl(onComplete)
            }
        }
    }

    /**
     * The Preparing state is posted before the asynchronous URL lookup; a null or empty URL leads
     * to the retry dialog, and any other URL starts the moment download.
     */
    private fun startWithProductUrl(onComplete: () -> Unit) {
        updateEUDataState(DataExtractionState.Progress(progressInfo = ProgressInfo.Preparing()))
        ProductConfigUtils.getProductUrl(
            "datacore.configuration",
            { productUrl ->
                if (productUrl.isNullOrEmpty()) {
                    onProductUrlFailure(onComplete)
                } else {
                    startMomentExtraction(productUrl, onComplete)
                }
            },
            ""
        )
    }

    /**
     * Retry restarts the whole lookup, Preparing state included; Continue resets to Idle and runs
     * onComplete.
     */
    private fun onProductUrlFailure(onComplete: () -> Unit) {
        showRetryDialog(
            {
                startWithProductUrl(onComplete)
            },
            {
                notifyComplete(onComplete)
            }
        )
    }

    private fun startMomentExtraction(baseUrl: String, onComplete: () -> Unit) {
        // Declared before it is assigned so the completion lambda below can capture it; the lambda
        // reads the variable when it runs, not when it is created.
        var momentExtractor: MomentExtractionDispatcher? = null
        momentExtractor = MomentExtractionDispatcher(
            MomentExtractionHandlerProvider(
                Dispatchers.IO,
                getMomentDataTypes().size
            ) {
                finishMomentExtraction(momentExtractor, onComplete)
            }
        )
        // The new context replaces any earlier one, so stopDataExtraction can cancel only the
        // latest run.
        momentHandlerContext = MomentDataExtractionServiceHandlerContext(
            coCoManager = coCoManager,
            momentUseCase = momentUseCase,
            momentFilterUseCase = momentFilterUseCase,
            dispatcher = dispatcher
        ).also {
            it.setListener(
                MomentDataExtractionCallback(
                    momentExtractor,
                    onComplete,
                    it,
                    this
                )
            )
            // The listener is attached before start is called, so it is in place for any callback
            // the run produces.
            it.start(baseUrl, getMomentDataTypes())
        }
    }

    /**
     * Runs when the provider's completion fires: it marks the download done on the dispatcher if
     * there is one, resets to Idle, then calls onComplete.
     */
    private fun finishMomentExtraction(
        momentExtractor: MomentExtractionDispatcher?,
        onComplete: () -> Unit
    ) {
        momentExtractor?.handleDownloadComplete()
        updateEUDataState(state = DataExtractionState.Idle)
        onComplete.invoke()
    }

    /**
     * Does nothing unless the service is active and a device is cached. Run stops the whole
     * extraction; Standby and Charge mark the listed device connected; Off and Shutdown mark it
     * disconnected and show the handle error only while a download is running.
     */
    override fun onHandleStateChanged(handleState: HandleState) {
        if (EUDataActService.isActive && applicationCache.zalvoriaDevice != null) {
            TuscanyLog.d("BLE_DATA_EXTRACTION", "onHandleState(): $handleState")
            when (handleState) {
                HandleState.Run -> {
                    stopDataExtraction()
                }
                HandleState.Standby, HandleState.Charge -> {
                    updateFirstDeviceConnection(true)
                }
                HandleState.Off, HandleState.Shutdown-> {
                    updateFirstDeviceConnection(false)
                    if (isExtractionInProgress()) {
                        showHandleError()
                    }
                }

                else -> {
                    //no op
                }
            }
        }
    }

    /**
     * Whatever the session, it passes null and false to the session manager's BLE callback.
     */
    override fun onSessionChanged(sessionManager: SessionManager2) {
        sessionManager.bleCallback.updateDataExtraction(null, false)
    }

    /**
     * Returns a fixed list of two types; its size is also the count handed to
     * MomentExtractionHandlerProvider.
     */
    fun getMomentDataTypes(): List<DataExtractionType> {
        return listOf(
            DataExtractionType.BRUSHING_MOMENT,
            DataExtractionType.BRUSH_HEAD_MOMENT
        )
    }

    /**
     * Builds the dialog from the service's current status; both actions only forward to the given
     * lambdas, so the caller decides what retry and continue do.
     */
    fun showRetryDialog(onRetry: () -> Unit, onContinue: () -> Unit) {
        updateEUDataState(DataExtractionState.Dialog(
            EUDataActService.getStatus(),
            DialogAction.Retry { onRetry() },
            DialogAction.Continue { onContinue() }
        ))
    }

    /**
     * First resets the registry, then cancels any moment download and leaves the event bus, and
     * clears isActive before stopping the service. After that, later handle-state changes and
     * stopAndExit calls find isActive false and do nothing.
     */
    fun stopDataExtraction() {
        TuscanyLog.d("BLE_DATA_EXTRACTION", "stopDataExtraction")
        resetDeviceFeatures()
        momentHandlerContext?.cancelDownload()
        this.unregister()
        EUDataActService.isActive = false
        EUDataActService.stop()
    }

    /**
     * Calls start3 on the registry; this is skipped when no device or registry is cached. It is
     * shared by the stop path and the handle-error path.
     */
    private fun resetDeviceFeatures() {
        applicationCache.zalvoriaDevice?.serviceRegistry?.start3()
    }

    fun updateEUDataState(state: DataExtractionState) {
        // The update is posted on ioScope and not awaited. Callers such as notifyComplete may
        // invoke onComplete before the new state reaches the service; it starts in the caller's
        // thread, so updates reach the service in the order they were made.
        ioScope.launch(start = CoroutineStart.UNDISPATCHED) {
            TuscanyLog.i(
                "BLE_DATA_EXTRACTION",
                "updateEUDataState : $state"
            )
            EUDataActService.updatePreparationState(state)
        }
    }

    /**
     * Shared exit for the preparation branches that end without a download, for Continue in the
     * retry dialogs and for a missing registry in startDataExtraction.
     */
    fun notifyComplete(onComplete: () -> Unit) {
        updateEUDataState(DataExtractionState.Idle)
        onComplete.invoke()
    }

    /**
     * Resets the registry before showing a disconnection dialog built from string resources, with
     * Restart and Dismiss actions.
     */
    override fun showHandleError() {
        resetDeviceFeatures()
        updateEUDataState(
            DataExtractionState.Dialog(
                connectionInfo = DialogInfo(
                    title = context.getString(R.string.DATA_ACT_HANDLE_DISCONNECTION_TITLE),
                    subTitle = context.getString(R.string.DATA_ACT_HANDLE_DISCONNECTION_SUBTITLE),
                    description = context.getString(R.string.DATA_ACT_HANDLE_DISCONNECTION_DESCRIPTION)
                ),
                DialogAction.Restart {
                    TuscanyLog.d("BLE_DATA_EXTRACTION", "showHandleDisconnectedError(): Restart")
                },
                DialogAction.Dismiss
            )
        )
    }

    /**
     * Replaces the single list entry with one for the cached device, carrying its model name, the
     * current handle image and whether the device is connected right now, and registers for bus
     * events only in that case. The service starts either way, and its exit path goes through
     * stopAndExit.
     */
    override fun showDeviceSelection(onDeviceSelected: () -> Unit, onExit: () -> Unit) {
        if (stateList.isNotEmpty()) {
            stateList.removeAt(0)
        }

        if (applicationCache.device != null) {
            stateList.add(
                StateItem(
                    DataExtractionUtils.getDeviceModelName(sharedPreferencesHelper, context),
                    0,
                    ContextColors.getDrawable(
                        context,
                        HandleAssetFactory.createCurrentHandle().listImageRes
                    )!!,
                    true,
                    applicationCache.zalvoriaDevice?.isConnected() == true
                )
            )

            this.register()
        }
        EUDataActService.start(context, stateList, {
            onDeviceSelected.invoke()
        }) {
            stopAndExit(onExit)
        }
    }

    /**
     * Because of the isActive guard, an exit that comes after stopDataExtraction has already run
     * neither stops again nor calls onExit.
     */
    private fun stopAndExit(onExit: () -> Unit) {
        if (EUDataActService.isActive) {
            stopDataExtraction()
            onExit()
        }
    }

    /**
     * Posts Extracting first. A missing registry ends with Idle and onComplete; a download already
     * running returns without calling onComplete. Otherwise the session, diagnostics and zalvoria
     * handlers are combined into one session listener, which is set on the registry before
     * dataExtractionTypes is requested.
     */
    override suspend fun startDataExtraction(onComplete: () -> Unit) {
        updateEUDataState(DataExtractionState.Progress(progressInfo = ProgressInfo.Extracting()))

        val device = applicationCache.zalvoriaDevice
        val zalvoriaDeviceFeatures = device?.serviceRegistry
        if (zalvoriaDeviceFeatures == null) {
            TuscanyLog.e(
                "BLE_DATA_EXTRACTION",
                "zalvoriaDeviceFeatures is null"
            )
            notifyComplete(onComplete)
            return
        }
        if (isExtractionInProgress()) {
            TuscanyLog.i(
                "BLE_DATA_EXTRACTION",
                "Data extraction is already in progress"
            )
            return
        }

        // create the data manager
        val dataManager = DataExtractionHandler(SessionHandlerProvider(Dispatchers.IO))

        // create the listener handler
        val zalvoriaServiceHandler = ZalvoriaServiceDataExtractionHandler(Dispatchers.IO) { md, isCompleted ->
            TuscanyLog.i(
                "BLE_DATA_EXTRACTION",
                "updating state to finished ${md.type} : isCompleted: $isCompleted"
            )
        }

        // create the diagnostics service handler
        val diagnosticsServiceHandler: DiagnosticsServiceDataExtractionHandler =
            DiagnosticsServiceDataExtractionHandler(
                onSaveCompletion = { md, isSaved ->
                    ioScope.launch {
                        TuscanyLog.i(
                            "BLE_DATA_EXTRACTION",
                            "updating state to finished ${md.type} : isCompleted: $isSaved"
                        )
                        // Once the diagnostics handler reports its save result, the flow restarts
                        // at prepareExtraction on ioScope with the same onComplete, whatever
                        // isSaved is.
                        prepareExtraction(onComplete)
                    }
                }
            )

        // create session listener
        val sessionListener =
            DataExtractionSessionListener(
                sessionDataExtractionHandler = dataManager,
                diagnosticsServiceDataExtractionHandler = diagnosticsServiceHandler,
                zalvoriaServiceExtractionHandler = zalvoriaServiceHandler,
                showHandleError = { showHandleError() }
            )

        // set listener to session manager
        zalvoriaDeviceFeatures.setListener(sessionListener)

        // start download
        zalvoriaDeviceFeatures.downloadSessionData(dataExtractionTypes)
    }

    /**
     * Delivered on the main thread, so the snapshot list is changed there; events arrive only
     * between register in showDeviceSelection and unregister in stopDataExtraction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventReceived(response: EventBusResponse) {
        when (response.key) {
            EventBusKey.BLE_HANDLE_CONNECTED -> {
                updateFirstDeviceConnection(true)
            }
            EventBusKey.BLE_HANDLE_DISCONNECTED -> {
                updateFirstDeviceConnection(false)
            }
            else -> {
                //no op
            }
        }
    }

    /**
     * Keeps the name and image, sets the second field to 0 and the fourth to true as
     * showDeviceSelection does, and changes only the connection flag. For example, a disconnected
     * entry becomes a copy with true on BLE_HANDLE_CONNECTED. An empty list is left as it is.
     */
    private fun updateFirstDeviceConnection(isConnected: Boolean) {
        if (stateList.isEmpty()) return

        // the updated entry is re-appended at the end of the list
        val firstItem = stateList[0]
        stateList.removeAt(0)
        stateList.add(StateItem(firstItem.deviceName, 0, firstItem.imageResourceId, true, isConnected))
    }
}
