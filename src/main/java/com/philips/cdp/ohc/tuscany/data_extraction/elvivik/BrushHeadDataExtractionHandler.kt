/*
 * Collects brush head records session by session and saves them all as one JSON array in
 * ElviVikIdData.json under the ElviVik folder. The save happens once the download of this type
 * completes. Sessions whose bytes fail to parse add nothing, and with no records nothing is saved.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.elvivik

import com.google.gson.Gson
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrushHeadDataExtractionHandler(private val dispatcher: CoroutineDispatcher) :
    SessionDataExtractionHandler() {
    private val records = ArrayList<BrushHeadData>()
    override fun start() {
        TuscanyLog.i(TAG, "ElviVik data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(TAG, "ElviVik data extraction completed")
        if (records.isNotEmpty()) {
            // Serializing and saving run in a new coroutine on the injected dispatcher, so this
            // method returns before the file is written.
            CoroutineScope(dispatcher).launch {
                saveData(
                    "ElviVik",
                    "ElviVikIdData.json",
                    Gson().toJson(records)
                )
            }
        } else {
            TuscanyLog.i(TAG, "ElviVik data empty")
        }
    }

    override fun handleSessionData(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i(TAG, "No ElviVik data available for session $sessionId")
            return
        }
        // Only data[0] is parsed, and any further arrays of the session are ignored. A null result
        // from the parser drops the session.
        val record = BrushHeadParser.parse(sessionId, data[0])
        if (record != null) {
            records.add(record)
        }
    }

    companion object {
        private const val TAG = "BLE_DATA_EXTRACTION"
    }
}
