/*
 * Collects routine session records over a whole download and writes them as one JSON array. Each
 * onDataReceived call parses a record with RoutineSessionParser and appends it to the sessions
 * list. onDownloadCompletedForType then serializes that list to RoutineSessionData.json through
 * saveData, on the injected dispatcher. Records must therefore arrive before the completion call
 * to be included.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.routineSession

import com.google.gson.Gson
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RoutineSessionExtractionHandler(private val dispatcher: CoroutineDispatcher) :
    SessionDataExtractionHandler() {

    companion object {
        private const val BLE_DATA_EXTRACTION = "BLE_DATA_EXTRACTION"
        private const val ROUTINE_SESSION = "RoutineSessions"
    }

    /**
     * Shared between onDataReceived and the completion coroutine. Nothing in the class clears it,
     * so a second completion rewrites the file with every session gathered so far.
     */
    private val sessions = ArrayList<RoutineSessionData>()

    override fun start() {
        TuscanyLog.i(BLE_DATA_EXTRACTION, "ElviVik data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i(BLE_DATA_EXTRACTION, "RoutineSession data extraction completed")

        CoroutineScope(dispatcher).launch {
            // When no record parsed successfully, no file is written and only a log line remains.
            if (sessions.isNotEmpty()) {
                val jsonData = Gson().toJson(sessions)
                saveData(
                    ROUTINE_SESSION,
                    "RoutineSessionData.json",
                    jsonData
                )
            } else {
                TuscanyLog.i(
                    BLE_DATA_EXTRACTION,
                    "RoutineSession data empty"
                )
            }
        }

    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i(
                BLE_DATA_EXTRACTION,
                "No RoutineSession data available for session $sessionId"
            )
            return
        }
        // Only the first packet of a session is decoded and any further packets are ignored. A
        // record the parser rejects returns null and adds nothing.
        val rs = RoutineSessionParser.parse(data[0])

        if (rs != null) {
            sessions.add(rs)
        }
    }
}
