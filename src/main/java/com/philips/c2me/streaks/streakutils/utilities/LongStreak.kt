/*
 * Mutable record of one streak's dates, count and purge count; PurgeAdjuster overwrites purgeCount
 * in place.
 */
package com.philips.c2me.streaks.streakutils.utilities

import streaks.model.DatabaseRuleResult

data class LongStreak(
    var streakStartDate: Long = 0,
    var streakEndDate: Long = 0,
    var streakCount: Long = 0,
    var purgeCount: Long = 0,
    var availableStreaks: List<DatabaseRuleResult> = emptyList()
)
