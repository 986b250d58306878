/*
 * Wraps one brushing session, its mouth-map scores and its report for a row in the day list, and
 * derives display values from them. The start time text and the missing-location flag are computed
 * once in field initialisers, so they never change after construction. The segment arrays are
 * recomputed on every read. Each segment getter returns the sub-segments 1 to 12 that the report
 * does not flag, or all twelve when location scores are missing.
 */
package com.philips.cdp.ohc.tuscany.regular_use.week.dayview

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import com.philips.cdp.ohc.utility.datamodel.model.mouthmapscores.MouthMapScores
import app.pelverix.SessionReport
import app.elvivik.support.TimeUtils

class DaySessionData(private val sessionWithCoverage: SessionDataWithSummary?, private val mouthMapScores: ArrayList<MouthMapScores>?, val report: SessionReport?) {
    companion object {
        const val SIZE = 8
    }

    /**
     * Row selection index; the day fragment overwrites it on the first session with a pending date
     * selection before it hands the list to the adapter.
     */
    var selectedIndex = 0
    private val startTimeText: String = getStartTimeText()
    private val noLocationScores: Boolean = computeNoLocationScores()
    /**
     * Coverage needs both a session and usable location scores.
     */
    private val hasCoverage: Boolean = !noLocationScores && hasSession

    val isCoverageAvailable: Boolean
        get() = hasCoverage
    val coverageSegments: IntArray
        get() = getRemainingSegments(if (noLocationScores) null else report?.locationIndices)
    val startTimeTextValue: String
        get() = startTimeText
    val isNoLocationScores: Boolean
        get() = noLocationScores
    val hasSession: Boolean
        get() = sessionWithCoverage != null
    val pressureSegments: IntArray
        get() = getRemainingSegments(if (noLocationScores) null else report?.pressureIndices)
    val scrubbingSegments: IntArray
        get() = getRemainingSegments(if (noLocationScores) null else report?.scrubbingIndices)
    /**
     * Unlike the segment getters, these issue flags read the report directly and ignore the
     * missing-location flag.
     */
    val hasCoverageIssues: Boolean
        get() = report?.locationIndices?.isNotEmpty() == true
    val hasPressureIssues: Boolean
        get() = report?.pressureIndices?.isNotEmpty() == true
    val hasScrubbingIssues: Boolean
        get() = report?.scrubbingIndices?.isNotEmpty() == true

    /**
     * Location scores count as missing when the list is null or empty, or when its first entry's
     * score is -1f; only the first entry is checked.
     */
    private fun computeNoLocationScores(): Boolean {
        mouthMapScores?.run {
            if (size > 0 && mouthMapScores[0]?.locationScore != -1f) return false
        }
        return true
    }

    // Sub-segments 1..12 that are not in the given issue list
    private fun getRemainingSegments(issueSubSegmentsList: List<Int>?): IntArray {
        val remainingSubSegments = mutableListOf<Int>()
        // Example: issues [3, 5] yield ten values, 1, 2, 4 and 6 to 12; a null list yields all
        // twelve.
        for (i in 1 until 13) {
            if (issueSubSegmentsList?.contains(i) != true) {
                remainingSubSegments.add(i)
            }
        }
        return remainingSubSegments.toTypedArray().toIntArray()
    }

    private fun getStartTimeText(): String {
        // Without a session the text is empty rather than a formatted time.
        if (!hasSession) return ""
        val timeInMilliSeconds: Long = sessionWithCoverage?.brushingStartTime!!
        return TimeUtils.covertMilliSecondsToTime(timeInMilliSeconds, sessionWithCoverage?.timeZone)
    }


}
