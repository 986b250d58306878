package com.philips.cdp.ohc.tuscany.data_extraction.imu

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.SessionDataExtractionHandler
import com.philips.cdp.ohc.utility.log.TuscanyLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.sensor2.SensorDataConverter

/**
 * Handles IMU data extraction for sessions collected from the IMU service.
 *
 * Converts raw BLE bytearrays into structured IMU samples,
 * builds a lightweight JSON payload (sessionId + imuData),
 * and delegates storage to SessionDataExtractionHandler.
 */
class IMUDataExtractionHandler(
    private val dispatcher: CoroutineDispatcher,
) : SessionDataExtractionHandler() {
    companion object {}

    /**
     * Builds a compact JSON object containing the session id
     * and the list of decoded IMU samples.
     */
    private fun toJson(
        sessionId: Int,
        imuData: List<ImuSample>,
    ): String =
        JsonObject().apply {
            addProperty("sessionId", sessionId)
            // A List serializes to a JSON array of ImuSample objects; an empty sample list gives
            // "imuData": [].
            add("imuData", Gson().toJsonTree(imuData).asJsonArray)
        }.toString()

    override fun start() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "IMU data extraction cancelled")
    }

    override fun stop() {
        TuscanyLog.i("BLE_DATA_EXTRACTION", "IMU data extraction completed")
    }

    /**
     * Receives raw IMU chunks for a session, converts them into structured samples,
     * and saves them as a JSON file.
     */
    override fun onDataReceived(
        dataExtractionType: DataExtractionType,
        sessionId: Int,
        data: List<ByteArray>,
    ) {
        // An empty list returns here, so no coroutine starts and no file is written for the
        // session.
        if (data.isEmpty()) {
            TuscanyLog.i("BLE_DATA_EXTRACTION", "No IMU data available for session $sessionId")
            return
        }

        // Each call launches on a fresh scope that is never stored, so onDataReceived returns
        // before decoding and saving finish, and stop() cannot cancel the work. Session 42 is
        // saved as "ImuData_42.json" under "SessionIMU".
        CoroutineScope(dispatcher).launch {
            // Decode raw BLE bytes into WatsonSensorData
            val converter = SensorDataConverter()
            val watsonSamples = converter.toSensorDataList(converter.decodeImuSamples(data))

            // Map to storage model
            val imuSamples =
                watsonSamples.map { s ->
                    ImuSample(s.accX, s.accY, s.accZ, s.gyroX, s.gyroY, s.gyroZ)
                }

            // JSON shape: { "sessionId": Int, "imuData": [ ... ] }
            val json = toJson(sessionId, imuSamples)

            // Save via SessionDataExtractionHandler
            this@IMUDataExtractionHandler.saveData(
                "SessionIMU",
                String.format("ImuData_%d.json", sessionId),
                json,
            )
        }
    }
}
