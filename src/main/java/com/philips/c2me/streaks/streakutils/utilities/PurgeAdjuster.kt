package com.philips.c2me.streaks.streakutils.utilities

import streaks.model.DatabaseRuleResult

class PurgeAdjuster {

    /**
     * Mutates and returns the given streak; purge counts start from its existing values.
     */
    fun applyPurges(
        toBePurgedRuleData: List<DatabaseRuleResult>,
        streak: LongestStreakResult
    ): LongestStreakResult {

        var currentStreakPurgeCount = streak.currentStreak.purgeCount
        var longStreakPurgeCount = streak.longestStreak.purgeCount
        for (result in toBePurgedRuleData) {
            // Results with resultStatus false are never counted.
            if (result.resultStatus) {
                // The end is cut to local midnight, so a result ending at 18:00 on a streak's end
                // day still counts. One result can count for both streaks.
                if (result.streakStartDate >= streak.currentStreak.streakStartDate && startOfDayMillis(
                        result.streakEndDate
                    ) <= streak.currentStreak.streakEndDate
                ) {
                    // This result falls within the current streak date range
                    currentStreakPurgeCount += 1
                }

                if (result.streakStartDate >= streak.longestStreak.streakStartDate && startOfDayMillis(
                        result.streakEndDate
                    ) <= streak.longestStreak.streakEndDate
                ) {
                    // This result falls within the longest streak date range
                    longStreakPurgeCount += 1
                }
            }
        }

        // Update the purge counts in the LongestStreakResult
        streak.currentStreak.apply {
            purgeCount = currentStreakPurgeCount
        }
        streak.longestStreak.apply {
            purgeCount = longStreakPurgeCount
        }

        return streak
    }
}
