/*
 * Turns the pressure packets of one session into a JSON file. onDataReceived hands the raw packets
 * to PressureDataParser, wraps the samples with the session id via toJson, and stores the result
 * through the inherited saveData. Parsing and saving run in a coroutine launched on the injected
 * dispatcher, so onDataReceived returns before the file exists. Each session is written at once to
 * its own file and nothing is kept between calls, which is why onDownloadCompletedForType only
 * logs.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.pressure

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PressureDataExtractionHandler(private val dispatcher: CoroutineDispatcher) :
    SessionDataExtractionHandler() {
    companion object {
        private const val BLE_DATA_EXTRACTION = "BLE_DATA_EXTRACTION"
        private const val SESSION_PRESSURE = "SessionPressure"
    }

    override fun start() {
        TuscanyLog.i(BLE_DATA_EXTRACTION, "Pressure data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(BLE_DATA_EXTRACTION, "Pressure data extraction completed")
    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        // An empty packet list writes no file at all, not even one with an empty array.
        if (data.isEmpty()) {
            TuscanyLog.i(BLE_DATA_EXTRACTION, "No Pressure data available for session $sessionId")
            return
        }

        CoroutineScope(dispatcher).launch {
            val pressureData = PressureDataParser.parse(data)
            val jsonData = toJson(sessionId, pressureData)
            // The file name carries the session id; for example, session 7 is saved as
            // SessionPressureData_7.json under the SessionPressure key.
            saveData(SESSION_PRESSURE, "SessionPressureData_%d.json".format(sessionId), jsonData)
        }
    }

    private fun toJson(
        sessionId: Int,
        pressureData: List<PressureData>
    ): String {
        // Builds an object with a sessionId number and a pressureData array, in which each element
        // uses the SerializedName keys of PressureData.
        val jsonObject = JsonObject()
        jsonObject.addProperty("sessionId", sessionId)

        // Convert pressureData to a JSON array
        val pressureArray = Gson().toJsonTree(pressureData).asJsonArray
        jsonObject.add("pressureData", pressureArray)

        return jsonObject.toString()
    }

}
