/*
 * Checks imported sessions and clamps offline summary percentages, holding no state between calls.
 * sanitizeSummary rewrites the coverage, pressure and scrubbing fields of a summary in place,
 * logging values outside 0..100. isValidSession runs the duration, start time and brushing mode
 * checks in turn, and a failing check writes its own invalidity code onto the session.
 * getFutureStatus and isValidBrushHeadType are separate checks that do not change the session.
 */
package app.brushing.sync

import com.philips.cdp.ohc.tuscany.TuscanyLogger
import com.philips.cdp.ohc.utility.datamodel.model.session.Session
import com.philips.cdp.ohc.utility.datamodel.model.sessionsummaryoffline.OfflineSessionSummary
import com.philips.cdp.ohc.utility.helper.TuscanyConstants
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Locale

/**
 * Stateless utility for session validation and summary sanitization.
 *
 * Decides whether a freshly imported session is valid. It also knows
 * how to clamp the percentage metrics (coverage, pressure, scrubbing)
 * of an [OfflineSessionSummary] to a 0..100 range.
 */
class SessionValidator {

    companion object {
        // Shortest valid session duration
        private const val MIN_SESSION_DURATION: Short = 10
        // Valid session durations stay below this value
        private const val MAX_SESSION_DURATION: Short = 211

        private const val MIN_PERCENTAGE = 0f
        private const val MAX_PERCENTAGE = 100f
    }

    /**
     * Bring a freshly parsed offline summary into valid range.
     *
     * Coverage, pressure and scrubbing percentages must stay within
     * 0..100. Any value that falls outside this range is clamped and
     * reported as an invalid summary.
     */
    fun sanitizeSummary(offlineSessionSummary: OfflineSessionSummary) {
        // Every field is written back even when unchanged, so the summary is always mutated in
        // place.
        clampCoverage(offlineSessionSummary)
        clampPressure(offlineSessionSummary)
        clampScrubbing(offlineSessionSummary)
    }

    private fun clampCoverage(offlineSessionSummary: OfflineSessionSummary) {
        val coverageUpperPercentage = clampToRange(offlineSessionSummary.coverageUpper)
        // The != comparison also holds for NaN, since NaN never equals itself, so a NaN input is
        // logged while its value stays NaN.
        if (coverageUpperPercentage != offlineSessionSummary.coverageUpper) {
            TuscanyLogger.logError("IMU_READ", "Invalid OfflineSessionSummary coverageUpper: " + offlineSessionSummary.coverageUpper)
        }
        offlineSessionSummary.coverageUpper = coverageUpperPercentage

        val coverageLowerPercentage = clampToRange(offlineSessionSummary.coverageLower)
        if (coverageLowerPercentage != offlineSessionSummary.coverageLower) {
            TuscanyLogger.logError("IMU_READ", "Invalid OfflineSessionSummary coverageLower: " + offlineSessionSummary.coverageLower)
        }
        offlineSessionSummary.coverageLower = coverageLowerPercentage
    }

    private fun clampPressure(offlineSessionSummary: OfflineSessionSummary) {
        val pressureUpperPercentage = clampToRange(offlineSessionSummary.pressureUpper)
        if (pressureUpperPercentage != offlineSessionSummary.pressureUpper) {
            TuscanyLogger.logError("IMU_READ", "Invalid OfflineSessionSummary pressureUpper: " + offlineSessionSummary.pressureUpper)
        }
        offlineSessionSummary.pressureUpper = pressureUpperPercentage

        val pressureLowerPercentage = clampToRange(offlineSessionSummary.pressureLower)
        if (pressureLowerPercentage != offlineSessionSummary.pressureLower) {
            TuscanyLogger.logError("IMU_READ", "Invalid OfflineSessionSummary pressureLower: " + offlineSessionSummary.pressureLower)
        }
        offlineSessionSummary.pressureLower = pressureLowerPercentage
    }

    private fun clampScrubbing(offlineSessionSummary: OfflineSessionSummary) {
        offlineSessionSummary.scrubbingUpper = clampPercentage(offlineSessionSummary.scrubbingUpper, "scrubbingUpper")
        offlineSessionSummary.scrubbingLower = clampPercentage(offlineSessionSummary.scrubbingLower, "scrubbingLower")
    }

    /**
     * @return given [percentage], if it is in 0..100,
     * else the exceeding edge, and log Invalid
     */
    private fun clampPercentage(
        percentage: Float,
        fieldName: String
    ): Float {
        // For example, 120.5 is logged and returned as 100, and -3 is returned as 0. NaN fails
        // both comparisons and comes back unchanged and unlogged.
        val isInvalid = (percentage < MIN_PERCENTAGE || percentage > MAX_PERCENTAGE)
        if (isInvalid) {
            val errorMessage = "Invalid OfflineSessionSummary $fieldName: $percentage"
            TuscanyLogger.logError("IMU_READ", errorMessage)

            return if (percentage < MIN_PERCENTAGE) MIN_PERCENTAGE else MAX_PERCENTAGE
        }
        return percentage
    }

    /**
     * Clamps silently; the callers detect a change by comparing the result with the input.
     */
    private fun clampToRange(percentage: Float): Float {
        if (percentage < MIN_PERCENTAGE) {
            return MIN_PERCENTAGE
        }
        if (percentage > MAX_PERCENTAGE) {
            return MAX_PERCENTAGE
        }
        return percentage
    }

    /**
     * Returns 1 when the start lies after the current clock, otherwise 0, and leaves the session
     * untouched.
     */
    fun getFutureStatus(session: Session): Int {
        if (session.startTime > System.currentTimeMillis()) {
            return 1
        }
        return 0
    }

    /**
     * Accepts types from the ADAPTIVE_CLEAN ordinal up to the entry count minus 2, so the last
     * enum entry is always rejected. Unlike the other checks, it sets no invalidity code and is
     * not part of isValidSession.
     */
    fun isValidBrushHeadType(session: Session): Boolean {
        val brushHeadType = session.brushHeadType
        TuscanyLog.d("IMU_READ", "ElviVik Type: $brushHeadType")
        val minBrushHeadType = TuscanyConstants.BRUSH_HEAD_TYPES.ADAPTIVE_CLEAN.ordinal
        val maxBrushHeadType = TuscanyConstants.BRUSH_HEAD_TYPES.entries.size - 2
        if (brushHeadType >= minBrushHeadType && brushHeadType <= maxBrushHeadType) {
            return true
        } else {
            TuscanyLogger.logError("IMU_READ", "Invalid ElviVik Type: $brushHeadType")
            return false
        }
    }

    /**
     * A failing duration gets invalidity code 8.
     */
    private fun isValidDuration(session: Session): Boolean {
        val duration = session.duration
        if (
            duration < MIN_SESSION_DURATION
            || duration >= MAX_SESSION_DURATION
        ) {
            TuscanyLogger.logError("IMU_READ", "Invalid Session Duration: $duration")
            session.setSessionInValidity(8)
            return false
        }

        return true
    }

    /**
     * A zero start time passes; only negative values fail, with code 9.
     */
    private fun isValidStartTime(session: Session): Boolean {
        val startTime = session.startTime
        if (startTime < 0) {
            TuscanyLogger.logError("IMU_READ", "Invalid Session Timestamp: $startTime")
            session.setSessionInValidity(9)
            return false
        }

        return true
    }

    /**
     * Matching ignores case through Locale.ROOT, so "gum_care" passes; null or empty modes get
     * code 10.
     */
    private fun isValidBrushingMode(session: Session): Boolean {
        val validBrushingModes = setOf("CLEAN", "GUM_CARE", "WHITE", "TONGUE_CLEAN", "SENSITIVE", "DEEP_CLEAN")
        val brushingMode = session.brushingMode
        val isValidBrushingMode = (brushingMode != null
                && brushingMode.length != 0
                && validBrushingModes.contains(brushingMode.uppercase(Locale.ROOT)))
        if (!isValidBrushingMode) {
            TuscanyLogger.logError("IMU_READ", "Invalid Session Brushing Mode: $brushingMode")
            session.setSessionInValidity(10)
            return false
        }

        return true
    }

    /**
     * The && chain stops at the first failure, so only that check's code is set. A session with
     * duration 5 and a start of -1 gets code 8 only.
     */
    fun isValidSession(session: Session): Boolean {
        return isValidDuration(session)
                && isValidStartTime(session)
                && isValidBrushingMode(session)
    }
}
