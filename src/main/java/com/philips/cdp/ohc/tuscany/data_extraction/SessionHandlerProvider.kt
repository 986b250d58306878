/*
 * Lazily creates one session handler per extraction type and caches it in a map, so later requests
 * for that type reuse the same instance. Every created handler receives the dispatcher passed in
 * here. Unknown types throw instead of being cached. Clearing the map makes the next request build
 * new handlers.
 */
package com.philips.cdp.ohc.tuscany.data_extraction

import com.philips.cdp.ohc.connectivity.services.storage.data_extraction.DataExtractionType
import com.philips.cdp.ohc.tuscany.data_extraction.elvivik.BrushHeadDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.brushheadreplacement.BHReplacementDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.diagnostics.DiagnosticsDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.gyro.GyroDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.imu.IMUDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.pressure.PressureDataExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.routineSession.RoutineSessionExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.sessionsummery.SessionSummaryExtractionHandler
import com.philips.cdp.ohc.tuscany.data_extraction.temperature.TemperatureDataExtractionHandler
import kotlinx.coroutines.CoroutineDispatcher

class SessionHandlerProvider(private val dispatcher: CoroutineDispatcher) {

    /**
     * Holds at most one handler per type. It is filled only by getHandler and emptied only by
     * clearHandlers.
     */
    private val handlers = mutableMapOf<DataExtractionType, SessionDataExtractionHandler>()

    fun clearHandlers() = handlers.clear()

    /**
     * Returns the map's live values view, not a snapshot, so clearing the map also empties what
     * callers hold.
     */
    fun getHandlers() = handlers.values

    fun getHandler(dataExtractionType: DataExtractionType): SessionDataExtractionHandler {
        // On a cache miss, builds the handler matching the type and stores it through also. For
        // example, the first PRESSURE request creates a PressureDataExtractionHandler, and a
        // second PRESSURE request returns that same object. Any type not listed throws
        // IllegalArgumentException before anything is stored.
        return handlers[dataExtractionType] ?: when (dataExtractionType) {
            DataExtractionType.ACC_GYRO -> IMUDataExtractionHandler(dispatcher)
            DataExtractionType.PRESSURE -> PressureDataExtractionHandler(dispatcher)
            DataExtractionType.TEMP -> TemperatureDataExtractionHandler(dispatcher)
            DataExtractionType.GYRO_COMPENSATION_DATA -> GyroDataExtractionHandler(dispatcher)
            DataExtractionType.BRUSH_ID -> BrushHeadDataExtractionHandler(dispatcher)
            DataExtractionType.BRUSH_HEAD_REPLACEMENT_DATA -> BHReplacementDataExtractionHandler(dispatcher)
            DataExtractionType.DIAGNOSTICS -> DiagnosticsDataExtractionHandler(dispatcher)
            DataExtractionType.ROUTINE_SESSION -> RoutineSessionExtractionHandler(dispatcher)
            DataExtractionType.SESSION_SUMMARY -> SessionSummaryExtractionHandler(dispatcher)
            else -> throw IllegalArgumentException("Unsupported session data type: $dataExtractionType")
        }.also { handlers[dataExtractionType] = it }
    }
}
