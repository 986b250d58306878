/*
 * Collects one parsed summary per session as data arrives, then writes them all as a single JSON
 * array to one file when the download for this type completes. The file is written only when that
 * completion arrives after the data.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.sessionsummery

import com.google.gson.Gson
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SessionSummaryExtractionHandler(
    private val dispatcher: CoroutineDispatcher
) : SessionDataExtractionHandler() {

    companion object {
        private const val TAG = "BLE_DATA_EXTRACTION"
    }

    /**
     * Shared between onDataReceived and the save coroutine, and never cleared here. Summaries from
     * earlier completions stay in it, and a session delivered twice is stored twice.
     */
    private val summaries = mutableListOf<SessionSummeryData>()

    override fun onDownloadCancelled() {
        TuscanyLog.i(TAG, "Session Summary data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(TAG, "Session Summary data extraction completed")
        if (summaries.isNotEmpty()) {
            // Serialization runs inside the coroutine, so it reads the list as it stands when the
            // coroutine runs, not when completion was signalled.
            CoroutineScope(dispatcher).launch {
                val jsonData = Gson().toJson(summaries)
                saveData("SessionSummary", "SessionSummaryData.json", jsonData)
            }
        } else {
            TuscanyLog.i(TAG, "Session Summary data empty")
        }
    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i(TAG, "No Session Summary data available for session $sessionId")
            return
        }
        // Only the first packet of the session is parsed, and a null result from the parser adds
        // nothing to the list.
        SessionSummaryParser.parse(data[0])?.let { summary ->
            summaries.add(SessionSummeryData(sessionId, summary))
        }
    }
}
