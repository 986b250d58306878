/*
 * Decodes one session's brush head bytes into a BrushHeadData holding the mode name, ring id,
 * serial number and usage. It returns null if any step throws.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.elvivik

import app.elvivik.support.ByteReader
import com.philips.cdp.ohc.tuscany.RoutineIdToBrushMode
import com.philips.cdp.ohc.tuscany.ble.OfflineDataParser
import com.philips.cdp.ohc.utility.log.TuscanyLog

object BrushHeadParser {
    private const val TAG = "BLE_DATA_EXTRACTION"

    fun parse(sessionId: Int, data: ByteArray): BrushHeadData? {
        try {
            // The byte at offset 1 indexes RoutineIdToBrushMode.entries, so 0 picks the first
            // entry's brushMode name. A value past the last entry throws
            // IndexOutOfBoundsException, which the catch turns into null.
            val modeResult = ByteReader.readIntLE(data, 1, 1)
            val ringId = ByteReader.readIntLE(data, 11, 2)
            val dataParser = OfflineDataParser()
            // OfflineDataParser reads the serial number and the usage from the whole array, not
            // from fixed offsets here.
            val brushHeadSerialNumber =
                dataParser.readSerialNumber(data)
            val brushHeadUsage =
                dataParser.readBrushHeadNumber(data)
            val brushHeadData = BrushHeadData(
                sessionId,
                brushHeadUsage,
                brushHeadSerialNumber.toString(),
                RoutineIdToBrushMode.entries[modeResult].brushMode.name,
                ringId
            )
            TuscanyLog.i(TAG, "Parsed ElviVik data: $brushHeadData")
            return brushHeadData
        } catch (e: Exception) {
            TuscanyLog.i(TAG, "Exception occurred while parsing ElviVik data: ${e.message}")
            return null
        }
    }
}
