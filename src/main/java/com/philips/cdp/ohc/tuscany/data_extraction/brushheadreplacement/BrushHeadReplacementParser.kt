/*
 * Turns one session's raw replacement bytes into a BrushHeadReplacementData, or returns null when
 * reading fails; the session id is stored exactly as the caller passes it.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.brushheadreplacement

import app.elvivik.support.ByteReader
import com.philips.cdp.ohc.utility.log.TuscanyLog

object BrushHeadReplacementParser {
    private const val TAG = "BLE_DATA_EXTRACTION"

    fun parse(sessionId: Int, data: ByteArray): BrushHeadReplacementData? {

        try {

            // Each field is read with length 2 at offsets 2, 4, 6 and 8, so the fields end at byte
            // 9; bytes 0 and 1 are not read.
            val totalCapacity = ByteReader.readIntLE(data, 2, 2)
            val remainingCapacity = ByteReader.readIntLE(data, 4, 2)
            val maxCapacityReduced = ByteReader.readIntLE(data, 6, 2)
            val firstUseTimestamp = ByteReader.readIntLE(data, 8, 2)


            val brushHeadReplacementDataRecord = BrushHeadReplacementData(
                sessionId, totalCapacity, remainingCapacity, maxCapacityReduced, firstUseTimestamp
            )

            TuscanyLog.i(TAG, "Parsed ElviVik Replacement data: $brushHeadReplacementDataRecord")

            return brushHeadReplacementDataRecord

        } catch (e: Exception) {
            // Any exception from the reads is only logged here, so the caller just sees null.
            TuscanyLog.i(
                TAG, "Exception occurred while parsing ElviVik Replacement data: ${e.message}"
            )
        }

        return null
    }
}
