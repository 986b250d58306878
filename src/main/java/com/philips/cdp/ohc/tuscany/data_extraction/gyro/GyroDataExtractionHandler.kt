/*
 * Collects one GyroData per session as chunks arrive and, once the download completes, writes all
 * collected samples as one JSON array to GyroCompensationData.json. Cancellation only logs, so
 * this class writes nothing for samples gathered before a cancel.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.gyro

import com.google.gson.Gson
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GyroDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
) :
    SessionDataExtractionHandler() {

    companion object {}
    /**
     * Grows by one with each parsed chunk and is serialized in a coroutine on the dispatcher when
     * the download completes.
     */
    private val samples = ArrayList<GyroData>()
    override fun onDownloadCancelledForType() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "Gyro data extraction cancelled")
    }

    override fun onDownloadCompletedForType() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "Gyro data extraction completed")
        // No file is written when no chunk was parsed.
        if (samples.isNotEmpty()) {
            CoroutineScope(dispatcher).launch {
                val gyroSamplesJson = Gson().toJson(samples)
                saveData("GyroCompensation", "GyroCompensationData.json", gyroSamplesJson)
            }
        }
    }

    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>,
    ) {
        if (data.isEmpty()) {
            TuscanyLog.i("BLE_DATA_EXTRACTION", "No Gyro data available for session $sessionId")
            return
        }
        // Only the first chunk of each session is decoded; a null result, from a chunk under 13
        // bytes, adds nothing.
        val parsedData = GyroDataParser.parse(sessionId, data[0])
        parsedData?.let {
            samples.add(it)
        }
    }
}
