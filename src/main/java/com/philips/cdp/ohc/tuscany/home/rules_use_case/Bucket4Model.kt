package com.philips.cdp.ohc.tuscany.home.rules_use_case

/**
 * Weekly brushing figures that the bucket 4 rules judge. Bucket4RulesUseCase fills the fields from
 * the current week (averages and the last session) and the previous week (session counts); the
 * rules read them as "first" (current week, last session) and "second" (previous week).
 */
class Bucket4Model {
    // Current week.
    var avgDuration: Int = 0
    var sessionsPerWeek: Int = 0
    var lowPressureSessionCount: Int = 0
    var lowScrubbingSessionCount: Int = 0
    var otherSegmentCount: Int = 0
    var upperSegmentCount: Int = 0
    var lowerSegmentCount: Int = 0
    var currentPressureCount: Int = 0
    var currentScrubbingCount: Int = 0
    var currentCoverageCount: Int = 0

    // Previous week.
    var avgSessionsPerDay: Int = 0
    var previousWeekAvgDuration: Int = 0
    var offlineSessionPercent: Int = 0
    var weeklyLowPressureCount: Int = 0
    var weeklyLowScrubbingCount: Int = 0
    var missedMolarCount: Int = 0
    var missedFrontUpperCount: Int = 0
    var missedFrontLowerCount: Int = 0
    var previousPressureCount: Int = 0
    var previousScrubbingCount: Int = 0
    var previousCoverageCount: Int = 0

    fun firstAvgFrequency(): Int = sessionsPerWeek
    fun secondAvgFrequency(): Int = avgSessionsPerDay
    fun firstAvgDuration(): Int = avgDuration
    fun secondAvgDuration(): Int = previousWeekAvgDuration

    fun firstAppliedPressure(): Int = lowPressureSessionCount
    fun secondAppliedPressure(): Int = weeklyLowPressureCount
    fun firstAppliedScrubbing(): Int = lowScrubbingSessionCount
    fun secondAppliedScrubbing(): Int = weeklyLowScrubbingCount

    fun firstMissedMolars(): Int = otherSegmentCount
    fun secondMissedMolars(): Int = missedMolarCount
    fun firstMissedFrontUpperTeeth(): Int = upperSegmentCount
    fun secondMissedFrontUpperTeeth(): Int = missedFrontUpperCount
    fun firstMissedFrontLowerTeeth(): Int = lowerSegmentCount
    fun secondMissedFrontLowerTeeth(): Int = missedFrontLowerCount

    fun firstNoImuAppliedPressure(): Int = currentPressureCount
    fun secondNoImuAppliedPressure(): Int = previousPressureCount
    fun firstNoImuAppliedScrubbing(): Int = currentScrubbingCount
    fun secondNoImuAppliedScrubbing(): Int = previousScrubbingCount
    fun firstNoImuMissedCoverage(): Int = currentCoverageCount
    fun secondNoImuMissedCoverage(): Int = previousCoverageCount

    fun offlineBrushing(): Int = offlineSessionPercent
}
