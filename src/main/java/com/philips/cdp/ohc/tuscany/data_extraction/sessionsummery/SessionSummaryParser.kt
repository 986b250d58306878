/*
 * Turns a session-summary packet into a SessionSummary of six values, each read as one byte at
 * offsets 1 through 6, so byte 0 is never read. Any exception raised while reading is logged and
 * yields null.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.sessionsummery

import app.elvivik.support.ByteReader
import com.philips.cdp.ohc.utility.log.TuscanyLog

object SessionSummaryParser {
    private const val TAG = "BLE_DATA_EXTRACTION"

    fun parse(data: ByteArray): SessionSummary? {
        return try {
            val pressureAvg = ByteReader.readIntLE(data, 1, 1)
            val pressureMax = ByteReader.readIntLE(data, 2, 1)
            val circTimeAvg = ByteReader.readIntLE(data, 3, 1)
            val circTimeMax = ByteReader.readIntLE(data, 4, 1)
            val pauseTimeAvg = ByteReader.readIntLE(data, 5, 1)
            val pauseTimeMax = ByteReader.readIntLE(data, 6, 1)
            SessionSummary(
                pressureAvg,
                pressureMax,
                circTimeAvg,
                circTimeMax,
                pauseTimeAvg,
                pauseTimeMax
            ).also {
                TuscanyLog.i(TAG, "Parsed Session Summary data: $it")
            }

        } catch (exception: Exception) {
            TuscanyLog.i(
                TAG,
                "Exception occurred while parsing Session Summary data: ${exception.message}"
            )
            // Returning null instead of rethrowing lets the handler skip this session and keep
            // collecting the others.
            null
        }
    }
}
