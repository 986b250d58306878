/*
 * Holds a rule's streak record: the longest and current streak spans with their counts and purge
 * counts, a total count, and sync, version and staleness fields.
 */
package com.philips.c2me.streaks.database

internal data class LongestStreak(
    val ruleId: String,
    val longStreakStartDate: Long?,
    val longStreakEndDate: Long?,
    val longStreakCount: Long,
    val longStreakPurgeCount: Long,
    val currentStreakStartDate: Long?,
    val currentStreakEndDate: Long?,
    val currentStreakCount: Long,
    val currentStreakPurgeCount: Long,
    val totalCount: Long,
    val captureDate: Long,
    val cloudSyncStatus: Boolean,
    val guid: String,
    val lastModified: Long,
    val version: Long,
    val stale: Boolean,
)
