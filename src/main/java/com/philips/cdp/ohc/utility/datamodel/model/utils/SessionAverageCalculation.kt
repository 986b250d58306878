/*
 * Computes averages and good/bad tallies over lists of brushing sessions for pressure, scrubbing,
 * duration, weekly frequency and coverage. Pressure and scrubbing first drop manual sessions, then
 * count the sessions flagged by hasAppliedPressure or hasAppliedScrubbing as bad and the remainder
 * as good. Duration and frequency results are rounded through Utils.round. Coverage collapses the
 * list into a SessionsCoverageType instead of a number.
 */
package com.philips.cdp.ohc.utility.datamodel.model.utils

import com.philips.cdp.ohc.utility.datamodel.model.SessionDataWithSummary
import java.util.TreeMap

object SessionAverageCalculation {
    private const val THRESHOLD_PERCENT = 50f
    private const val MAX_SESSION_PER_DAY = 2

    fun getAveragePressure(goodCount: Int, totalSessionCount: Int): Float {
        return goodCount.toFloat() / totalSessionCount
    }

    fun getAverageScrubbing(goodCount: Int, totalSessionCount: Int): Float {
        return goodCount.toFloat() / totalSessionCount
    }

    /**
     * Gives the fraction of good-pressure sessions among non-manual sessions; for example, 4
     * non-manual sessions with 1 flagged give 3/4 = 0.75, and no non-manual sessions give 0.
     */
    fun getAveragePressure(sessions: List<SessionDataWithSummary>): Float {
        val filteredSession = filterOutManualSessions(sessions)
        val goodCount = getGoodBadPressureCount(filteredSession).first
        return if (filteredSession.isEmpty()) 0.0f else goodCount.toFloat() / filteredSession.size
    }

    fun getAverageScrubbing(sessions: List<SessionDataWithSummary>): Float {
        val filteredSession = filterOutManualSessions(sessions)
        val goodCount = getGoodBadScrubbingCount(filteredSession).first
        return if (filteredSession.isEmpty()) 0.0f else goodCount.toFloat() / filteredSession.size
    }

    private fun filterOutManualSessions(sessions: List<SessionDataWithSummary>): List<SessionDataWithSummary> {
        return sessions.filterNot { it.isManualSession() }
    }

    /**
     * Averages the duration field over every session, manual ones included, to two decimals.
     * Durations 120, 125 and 131 give 376/3 = 125.333… and then 125.33.
     */
    fun getAverageDuration(allSessions: List<SessionDataWithSummary>): Float {
        val allSession = allSessions.toList()
        var allDurationSum = 0
        for (sessionDataWithSummary in allSession) {
            allDurationSum += sessionDataWithSummary.duration
        }
        var avgDuration = allDurationSum.toFloat() / allSession.size
        // An empty list divides 0 by 0, which yields NaN, so the result falls back to 0.
        if (avgDuration.isNaN()) {
            avgDuration = 0.0f
        }
        return with(Utils) { avgDuration.round(2) }
    }

    /**
     * Each day key contributes at most MAX_SESSION_PER_DAY sessions. The capped sum is divided by
     * dayOfTheWeek and rounded to one decimal. Days with 1, 3 and 2 sessions sum to 1+2+2 = 5, and
     * 5/7 gives 0.7.
     */
    fun getAverageFrequency(sessions: TreeMap<String, ArrayList<SessionDataWithSummary>>, dayOfTheWeek: Int): Float {
        var weeklyFrequency = 0
        for (key in sessions.keys) {
            var frequencyPerDay = sessions.get(key)?.size ?: 0
            if (frequencyPerDay > MAX_SESSION_PER_DAY) {
                frequencyPerDay = MAX_SESSION_PER_DAY
            }
            weeklyFrequency += frequencyPerDay
        }
        return with(Utils) { (weeklyFrequency.toFloat() / dayOfTheWeek).round(1) }
    }

    /**
     * Returns (good, bad): the first value is the good count, the second the bad count. Five
     * sessions with two flagged give (3, 2).
     */
    fun getGoodBadPressureCount(sessions: List<SessionDataWithSummary>): Pair<Int, Int> {
        val badPressureCount = sessions.filter { it.hasAppliedPressure() }.size
        val goodPressureSessionCount = (sessions.size - badPressureCount)
        return Pair(goodPressureSessionCount, badPressureCount)
    }

    fun getGoodBadScrubbingCount(sessions: List<SessionDataWithSummary>): Pair<Int, Int> {
        val badScrubbingCount = sessions.filter { it.hasAppliedScrubbing() }.size
        val goodScrubbingSessionCount = (sessions.size - badScrubbingCount)
        return Pair(goodScrubbingSessionCount, badScrubbingCount)
    }

    /**
     * Sessions with invalid IMU data are ignored. A null list, or one with no valid sessions,
     * gives DEFAULT. Otherwise the result is GOOD when at least 50% of the valid sessions have
     * good coverage, inclusive: 2 good out of 4 is GOOD, and 1 out of 3 is BAD.
     */
    fun getPercentageOfGoodCoverageSessions(
            allSessions: ArrayList<SessionDataWithSummary>?): SessionsCoverageType {
        val validSessions = allSessions?.filter { !it.isImuDataInvalid() }
        if (validSessions.isNullOrEmpty()) {
            return SessionsCoverageType.DEFAULT
        } else {
            val goodCoverageSessions =
                    validSessions.filter { it.isGoodCoverageSession() }
            val goodCoveragePercentage = (goodCoverageSessions.size / validSessions.size.toFloat()) * 100

            return if (goodCoveragePercentage >= THRESHOLD_PERCENT) SessionsCoverageType.GOOD else SessionsCoverageType.BAD
        }
    }
}
