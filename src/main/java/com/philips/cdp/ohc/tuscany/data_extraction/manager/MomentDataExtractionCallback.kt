/*
 * Receives per-type results from the moment download context and drives that context forward. Each
 * received type is first reported to the dispatcher as done. The download then either moves to the
 * next type or, for the last of the manager's moment types, is marked complete and cancelled. On a
 * server error the manager shows a retry dialog: retry downloads the current type again, and
 * finish cancels and notifies completion. When the context is null, every download call is
 * skipped.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.manager

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentDataExtractionServiceHandlerContext
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionDispatcher
import com.philips.cdp.ohc.tuscany.data_extraction.moment.MomentExtractionListener
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.dataact.DataExtractionState
import app.dataact.ProgressInfo as OfflineDataParser
import app.model.MomentData

class MomentDataExtractionCallback(
    private val momentDataExtractionHandler: MomentExtractionDispatcher,
    private val onComplete: () -> Unit,
    private val momentDataExtractionServiceHandler: MomentDataExtractionServiceHandlerContext?,
    private val dataExtractionManager: DataExtractionManager,
) : MomentExtractionListener {

    companion object {
        private const val LOGTAG = "BLE_DATA_EXTRACTION"
    }

    // Download Callbacks
    private fun retryDownload() {
        // Asks again for the type that failed, without advancing the queue.
        momentDataExtractionServiceHandler?.downloadData()
    }

    private fun finishDownload() {
        momentDataExtractionServiceHandler?.cancelDownload()
        // cancelDownload clears the queue and cancels the job before the manager is notified.
        dataExtractionManager.notifyComplete(onComplete)
    }

    override fun onDownloadComplete() {
        TuscanyLog.i(LOGTAG, "onDownloadComplete")
    }

    override fun onDataReceived(dataExtractionType: DataExtractionType, moment: MomentData?) {
        forwardType(dataExtractionType)
        // last() throws if the manager's list is empty. For example, with [BRUSHING_MOMENT,
        // BRUSH_HEAD_MOMENT], receiving BRUSHING_MOMENT calls processNext, while BRUSH_HEAD_MOMENT
        // marks the download complete.
        if (dataExtractionType == dataExtractionManager.getMomentDataTypes().last()) {
            onDownloadComplete()
            dataExtractionManager.updateEUDataState(DataExtractionState.UpdateDataState(OfflineDataParser.Complete))
            momentDataExtractionServiceHandler?.cancelDownload()
        } else {
            // processNext polls the next type and starts its download, or reports completion when
            // the queue is empty.
            momentDataExtractionServiceHandler?.processNext()
        }
        // The moment arrives here only after the next step has started. It is null when the fetch
        // failed with a non-server error.
        momentDataExtractionHandler.handleDataReceived(dataExtractionType, moment)
    }

    override fun onServerError(type: DataExtractionType) {
        TuscanyLog.d(LOGTAG, "Received onServerError for $type")
        // The two function references run only when the user picks the matching dialog choice.
        dataExtractionManager.showRetryDialog(::retryDownload, ::finishDownload)
    }

    fun forwardType(type: DataExtractionType) {
        momentDataExtractionHandler.handleTypeDownloadComplete(type)
    }
}
