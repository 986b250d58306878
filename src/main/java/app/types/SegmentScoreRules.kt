/*
 * Shared checks for the IMU-based rules. Each counts how many entries from the first session's
 * getOnly12SubSegmentData score below 0.6 and compares that count with a threshold the caller
 * supplies. All three return false for an empty list.
 */
package app.types

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary

class SegmentScoreRules {
    companion object {
        private const val scoringThreshold = 0.6f
        private const val ONE_MIN_DURATION = 60

        fun hasLowScrubbing(result: MutableList<SessionDataWithSummary>, thresholdSegmentCount: Int): Boolean {
            var scoreCount = 0
            if (result.isEmpty() || result[0].isImuDataInvalid()) return false
            result[0].getOnly12SubSegmentData().forEach {
                if (it.scrubbingScore < scoringThreshold) scoreCount += 1
            }
            return scoreCount >= thresholdSegmentCount
        }

        fun hasLowPressure(result: MutableList<SessionDataWithSummary>, thresholdSegmentCount: Int): Boolean {
            if (result.isEmpty()) return false
            // With invalid IMU data, thresholdSegmentCount is ignored and pressureAvg alone is
            // compared with 0.6; otherwise the per-segment count decides.
            return if (result[0].isImuDataInvalid()) result[0].pressureAvg < scoringThreshold else countLowPressureSegments(result, thresholdSegmentCount)
        }

        fun hasLowLocationSegments(result: MutableList<SessionDataWithSummary>, thresholdSegmentCount: Int): Boolean {
            if (result.isEmpty() || result[0].isImuDataInvalid()) return false
            var scoreCount = 0
            result[0].getOnly12SubSegmentData().forEach {
                if (it.locationScore < scoringThreshold) scoreCount += 1
            }
            // Both must hold: duration above 60 and enough low-location segments. For example, 5
            // low segments meet a threshold of 2 but not 6.
            return result[0].duration > ONE_MIN_DURATION && scoreCount >= thresholdSegmentCount
        }

        /**
         * Called only after hasLowPressure has confirmed the list is non-empty, so result[0]
         * exists here.
         */
        private fun countLowPressureSegments(result: MutableList<SessionDataWithSummary>, thresholdSegmentCount: Int): Boolean {
            var scoreCount = 0
            result[0].getOnly12SubSegmentData().forEach {
                if (it.pressureScore < scoringThreshold) scoreCount += 1
            }
            return scoreCount >= thresholdSegmentCount
        }
    }
}
