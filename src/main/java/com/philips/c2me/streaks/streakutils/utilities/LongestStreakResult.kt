/*
 * Pairs the current and longest streaks, whether calculated or restored from storage.
 */
package com.philips.c2me.streaks.streakutils.utilities

data class LongestStreakResult(
    val currentStreak: LongStreak,
    val longestStreak: LongStreak,
)
