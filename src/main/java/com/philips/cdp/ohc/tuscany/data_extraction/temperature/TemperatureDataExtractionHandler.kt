/*
 * Saves each session's temperature data as soon as it arrives, writing one JSON file per session
 * instead of waiting for the download to finish. onDataReceived passes the raw packets to
 * TemperatureDataParser and writes the result on the given dispatcher, while the cancel and
 * completion callbacks only log.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.temperature

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TemperatureDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher
) : SessionDataExtractionHandler() {

    companion object {
        private const val TAG = "BLE_DATA_EXTRACTION"
    }

    /**
     * Builds an object such as {"sessionId":5,"temperatureData":[...]} with the readings in the
     * order the parser returned them.
     */
    private fun toJson(sessionId: Int, temperatureData: List<Int>): String {
        val jsonObject = JsonObject().apply {
            addProperty("sessionId", sessionId)
            add("temperatureData", Gson().toJsonTree(temperatureData).asJsonArray)
        }
        return jsonObject.toString()
    }

    override fun onDownloadCancelled() {
        TuscanyLog.i(TAG, "Temperature data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(TAG, "Temperature data extraction completed")
    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i(TAG, "No Temperature data available for session $sessionId")
            return
        }
        // Parsing and saving run in a new coroutine, so onDataReceived returns before the file is
        // written.
        CoroutineScope(dispatcher).launch {
            val temperatureData = TemperatureDataParser.parseTemperatures(data)
            val sessionJson = toJson(sessionId, temperatureData)
            // Putting the session id in the name, as in SessionTemperatureData_5.json for session
            // 5, keeps sessions apart, and a repeated id reuses the same file name.
            saveData(
                "SessionTemperature",
                String.format("SessionTemperatureData_%d.json", sessionId),
                sessionJson
            )
        }
    }
}
