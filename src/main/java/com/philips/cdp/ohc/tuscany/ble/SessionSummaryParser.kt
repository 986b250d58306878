/*
 * Parses the offline session summary record into upper and lower jaw scrubbing, pressure and
 * coverage values. Extending AlternateSessionParser brings in the length check and the hooks that
 * treat the handle time as the session start. A record of at least nine bytes yields six one-byte
 * values converted to floats, and anything shorter, or null, yields null.
 */
package com.philips.cdp.ohc.tuscany.ble

import app.elvivik.support.ByteReader
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary

open class SessionSummaryParser : AlternateSessionParser() {

    /**
     * Parses an offline session summary record into upper and lower jaw scrubbing,
     * pressure and coverage values; returns null if the record is too short.
     */
    open fun parseSessionSummary(byteArray: ByteArray?): OfflineSessionSummary? {
        val offlineSessionSummary: OfflineSessionSummary?
        if (isInvalidLength(byteArray, SESSION_SUMMARY_DATA_SIZE)) {
            offlineSessionSummary = null
        } else {
            offlineSessionSummary = OfflineSessionSummary()
            // Each value is one unsigned byte at offsets 1 to 6, so it ranges over 0 to 255; byte
            // 0 and the bytes after offset 6 are not read.
            val combinedScrubbingUpper = ByteReader.readIntLE(byteArray, 1, 1)
            val combinedScrubbingLower = ByteReader.readIntLE(byteArray, 2, 1)
            val combinedPPVUpper = ByteReader.readIntLE(byteArray, 3, 1)
            val combinedPPVLower = ByteReader.readIntLE(byteArray, 4, 1)
            val combinedCoverageUpper = ByteReader.readIntLE(byteArray, 5, 1)
            val combinedCoverageLower = ByteReader.readIntLE(byteArray, 6, 1)
            offlineSessionSummary.setScrubbingUpper(combinedScrubbingUpper.toFloat())
            offlineSessionSummary.setScrubbingLower(combinedScrubbingLower.toFloat())
            offlineSessionSummary.setPressureUpper(combinedPPVUpper.toFloat())
            offlineSessionSummary.setPressureLower(combinedPPVLower.toFloat())
            offlineSessionSummary.setCoverageUpper(combinedCoverageUpper.toFloat())
            offlineSessionSummary.setCoverageLower(combinedCoverageLower.toFloat())
        }

        return offlineSessionSummary
    }

    companion object {

        /**
         * The minimum accepted record length, checked by isInvalidLength before any byte is read.
         */
        private val SESSION_SUMMARY_DATA_SIZE = 9
    }
}
