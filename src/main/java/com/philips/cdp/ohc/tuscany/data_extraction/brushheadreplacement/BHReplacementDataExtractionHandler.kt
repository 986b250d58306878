/*
 * Collects brush head replacement records parsed from per-session byte data and, once the download
 * finishes, writes them as one JSON file through saveData. Each handleSessionData call adds to a
 * shared list, which is read only by onDownloadCompletedForType, so sessions should be handled
 * before completion is signalled.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.brushheadreplacement

import com.google.gson.Gson
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BHReplacementDataExtractionHandler(private val dispatcher: CoroutineDispatcher) :
    SessionDataExtractionHandler() {
    /**
     * Grows by at most one entry per handled session and is serialized in full at completion.
     */
    private val records = ArrayList<BrushHeadReplacementData>()

    override fun start() {
        TuscanyLog.i(TAG, "ElviVik Replacement data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(TAG, "ElviVik Replacement data extraction completed")
        if (records.isNotEmpty()) {
            // The save runs in a new scope on the injected dispatcher, so this method returns
            // before the write finishes, and records is serialized only when the coroutine runs.
            CoroutineScope(dispatcher).launch {
                saveData(
                    "ElviVikReplacement",
                    "ElviVikReplacementData.json",
                    Gson().toJson(records)
                )
            }
        } else {
            TuscanyLog.i(TAG, "ElviVik replacement data empty")
        }
    }

    override fun handleSessionData(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i(TAG, "No ElviVik Replacement data available for session $sessionId")
            return
        }
        // Only the first byte array of a session is parsed; a null parse result is dropped without
        // logging.
        val record = BrushHeadReplacementParser.parse(sessionId, data[0])
        if (record != null) {
            records.add(record)
        }
    }

    companion object {
        private const val TAG = "BLE_DATA_EXTRACTION"
    }
}
