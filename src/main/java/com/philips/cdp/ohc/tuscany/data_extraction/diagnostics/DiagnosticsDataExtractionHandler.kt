/*
 * Receives downloaded diagnostics chunks for each session, decodes the first chunk with
 * DiagnosticsDataParser on the injected dispatcher, and stores the result as one JSON file per
 * session through the inherited saveData. The cancel and complete callbacks only log, so every
 * save in this class happens inside onDataReceived.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.diagnostics

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DiagnosticsDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
) :
    SessionDataExtractionHandler() {
    companion object {}

    override fun onDownloadCancelledForType() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "Diagnostics data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "Diagnostics data extraction completed")
    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>,
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i("BLE_DATA_EXTRACTION", "No Diagnostics data available for session $sessionId")
            return
        }

        // Parsing and saving run in a new coroutine, so onDataReceived returns before the file is
        // written; only data[0] is decoded and any later chunks are ignored.
        CoroutineScope(dispatcher).launch {
            val diagnosticsData = DiagnosticsDataParser.parse(data[0])

            if (diagnosticsData == null) {
                TuscanyLog.i("BLE_DATA_EXTRACTION", "Diagnostics data parsing failed")
            } else {
                val payload = toJsonPayload(sessionId, diagnosticsData)
                // Session 7 gives the file name DiagnosticsData_7.json.
                val fileName = String.format("DiagnosticsData_%d.json", sessionId)
                saveData("Diagnostics", fileName, payload)
            }
        }
    }

    private fun toJsonPayload(
        sampleId: Int,
        diagnosticsData: DiagnosticsData,
    ): String {
        // The session id is written under the key sampleId, for example
        // {"sampleId":7,"diagnosticsData":{...}}; Gson's default settings leave out null fields,
        // so a null record or handle state does not appear.
        val jsonObject = JsonObject().apply {
            addProperty("sampleId", sampleId)
            add("diagnosticsData", Gson().toJsonTree(diagnosticsData))
        }
        return jsonObject.toString()
    }
}
