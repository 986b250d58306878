/*
 * Decodes one routine session record. Byte 0 is skipped, and the following fields are
 * little-endian: bytes 1-4 hold the start time in seconds, 5-6 the session id, 7-8 the brushing
 * duration and 9-10 the routine length. Byte 11 holds a brush mode or routine index and byte 12 an
 * intensity code. The layout type, derived from the record size, decides how byte 11 is read and
 * which optional trailing bytes are used.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.routineSession

import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode
import com.philips.cdp.ohc.tuscany.data_extraction.DataExtractionUtils
import com.philips.cdp.ohc.utility.log.TuscanyLog
import app.elvivik.support.ByteReader
import app.elvivik.support.TimeUtils
import app.elvivik.support.TuscanyUtils

object RoutineSessionParser {

    private const val BLE_DATA_EXTRACTION = "BLE_DATA_EXTRACTION"

    /**
     * Codes 0, 1 and 2 map to Low, Medium and High; any other code, including a negative signed
     * byte, falls back to Low.
     */
    private fun parseIntensity(intensity: Int): String {
        return when (intensity) {
            0 -> "Low"
            1 -> "Medium"
            2 -> "High"
            else -> "Low"
        }
    }

    fun parse(data: ByteArray): RoutineSessionData? {
        // Records shorter than 13 bytes lack the intensity byte at offset 12 and are rejected.
        if (data.size < 13) return null
        // The record layout (1, 2 or 3) follows from the record size
        val dataType = DataExtractionUtils.getDataTypeForSize(data.size)
        val sessionStartTime = ByteReader.readIntLE(data, 1, 4)
        val sessionId = ByteReader.readIntLE(data, 5, 2)
        val brushingDurationInSeconds = ByteReader.readIntLE(data, 7, 2)
        val routineLength = ByteReader.readIntLE(data, 9, 2)
        val intensity = ByteReader.readSignedShortLE(data, 12, 1)
        val brushingMode =
            if (dataType == 1) {
                TuscanyUtils.getRoutineBrushMode(ByteReader.readSignedShortLE(data, 11, 1))
                    .name
            } else {
                val routingBrushModeIndex = ByteReader.readSignedShortLE(data, 11, 1)
                val routineIdToBrushMode =
                    RoutineIdToBrushMode.entries.getOrNull(routingBrushModeIndex) ?: return null
                routineIdToBrushMode.brushMode.name
            }

        var routineRecordId: Int? = null
        var adaptiveIntensityCount: Int? = null
        var intensityChangeCount: Int? = null
        var mouthMapStartingPosition: Int? = null
        var brushingSessionType: Int? = null
        // Layout 2 reads bytes 13-15 and layout 3 reads bytes 16-17; any other layout leaves all
        // five of these fields null.
        if (dataType == 2) {
            routineRecordId = ByteReader.readSignedShortLE(data, 13, 1)
            adaptiveIntensityCount = ByteReader.readSignedShortLE(data, 14, 1)
            intensityChangeCount = ByteReader.readSignedShortLE(data, 15, 1)
        } else if (dataType == 3) {
            mouthMapStartingPosition = ByteReader.readSignedShortLE(data, 16, 1)
            brushingSessionType = ByteReader.readSignedShortLE(data, 17, 1)
        }

        val parsed = RoutineSessionData(
            sessionId,
            parseIntensity(intensity),
            brushingDurationInSeconds,
            TimeUtils.formatTime(
                sessionStartTime * 1000L,
                "yyyy-MM-dd HH:mm:ss"
            ),
            routineLength,
            brushingMode,
            routineRecordId,
            adaptiveIntensityCount,
            intensityChangeCount,
            mouthMapStartingPosition,
            brushingSessionType
        )
        TuscanyLog.i(BLE_DATA_EXTRACTION, "Parsed Routine data: $parsed")
        return parsed

    }

}
