/*
 * Routes the events of one data-extraction download to three handlers. Session data goes to the
 * session handler, the cumulative map goes to the diagnostics handler, and cumulative motor
 * runtime goes to the Zalvoria handler. When a data type starts, only the handler tied to that
 * type is stopped. When the download finishes, every session handler is stopped and then
 * showHandleError runs. The class keeps no state beyond the injected handlers and callback.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.manager

import app.extraction.DataExtractionListener
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService.DiagnosticsServiceDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService.ZalvoriaServiceDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.DataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog

class DataExtractionSessionListener(
    private val sessionDataExtractionHandler: DataExtractionHandler,
    private val diagnosticsServiceDataExtractionHandler: DiagnosticsServiceDataExtractionHandler,
    private val zalvoriaServiceExtractionHandler:ZalvoriaServiceDataExtractionHandler,
    private val showHandleError: () -> Unit
    ) : DataExtractionListener {

    override fun onDownloadStarted() {
        TuscanyLog.i(LOGTAG,"onDownloadComplete()")
        sessionDataExtractionHandler.onDownloadComplete()
    }

    override fun onDataTypeStarted(dataExtractionType: DataExtractionType) {
        TuscanyLog.i(LOGTAG,"onDownloadCompletedForType() sessionDataType: $dataExtractionType thread: ${Thread.currentThread().name}")
        // DIAGNOSTICS_SERVICE stops the diagnostics handler and CUMULATIVE_MOTOR_RUNTIME stops the
        // Zalvoria handler. Any other type is passed to stopHandler, so only the session handler
        // for that one type is stopped.
        when (dataExtractionType) {
            DataExtractionType.DIAGNOSTICS_SERVICE -> {
                diagnosticsServiceDataExtractionHandler.stop()
            }

            DataExtractionType.CUMULATIVE_MOTOR_RUNTIME -> {
                zalvoriaServiceExtractionHandler.stop()
            }

            else -> {
                sessionDataExtractionHandler.stopHandler(dataExtractionType)
            }
        }
    }

    override fun onDataTypeCompleted(dataExtractionType: DataExtractionType) {
        TuscanyLog.i(LOGTAG,"noDataAvailable() for ${dataExtractionType.name}")
    }

    /**
     * The map is passed on unchanged, with Int keys and values of any type.
     */
    override fun onCumulativeDataDownloaded(data: MutableMap<Int, *>) {
        diagnosticsServiceDataExtractionHandler.onDataReceived(data)
    }

    override fun onSessionDataDownloaded(
        sessionId: Int,
        dataExtractionType: DataExtractionType,
        sessionTypeData: List<ByteArray>
    ) {
        // The thread name is logged so the calling thread of each session callback can be traced.
        TuscanyLog.i(LOGTAG,"onDataDownloaded() sessionId: $sessionId, sessionDataType: $dataExtractionType ,Thread: ${Thread.currentThread().name}")
        sessionDataExtractionHandler.handleSessionData(sessionId, dataExtractionType, sessionTypeData)
    }

    override fun onCumulativeMotorRuntime(cumulativeMotorRuntime: Int) {
        zalvoriaServiceExtractionHandler.onDataReceived(cumulativeMotorRuntime)
    }

    /**
     * Only the session handlers are stopped here. The diagnostics and Zalvoria handlers are left
     * as they are before the error is shown.
     */
    override fun onDownloadFinished() {
        TuscanyLog.i(LOGTAG,"onDownloadCancelled()")
        sessionDataExtractionHandler.stopAllHandlers()
        // showHandleError runs on every finish, because no condition is checked before it.
        showHandleError.invoke()
    }

    companion object {
        /**
         * This tag is shared with the moment callback, so both classes log under one tag.
         */
        private const val LOGTAG = "BLE_DATA_EXTRACTION"
    }
}
