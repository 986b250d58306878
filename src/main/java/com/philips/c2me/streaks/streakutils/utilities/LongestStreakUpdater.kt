/*
 * Builds a rule's next LongestStreakData from its succeeded results and its stored record. A
 * stored record that was captured today and is not stale is returned unchanged. Otherwise both
 * streaks are recalculated with LongestStreakCalculator, and the purge counts, version and sync
 * guid are carried over from the stored record. The new record is marked unsynced and not stale,
 * and is stamped with the current time.
 */
package com.philips.c2me.streaks.streakutils.utilities

import kotlin.time.Clock.System as Clock
import streaks.model.CloudSync
import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

internal class LongestStreakUpdater() {


    fun updateLongestStreak(
        existingLongestStreak: LongestStreakData?,
        succeededRuleData: List<DatabaseRuleResult>,
        ruleID: String
    ): LongestStreakData? {
        // With no stored record and nothing to count, no record is created.
        if (existingLongestStreak == null && succeededRuleData.isEmpty()) return null

        val calculator = LongestStreakCalculator()

        // no-op: if already computed for today
        if (existingLongestStreak != null &&
            !existingLongestStreak.stale &&
            isSameDay(existingLongestStreak.captureDate)
        ) {
            return existingLongestStreak
        }

        // Compute streaks
        val streak = calculator.calculate(succeededRuleData, existingLongestStreak)

        // Count the rule results executed after the last capture
        val previousTotal = existingLongestStreak?.totalCount ?: 0
        // Only results executed after the last capture are added to the total, so a result is not
        // counted again on a later run. For example, with captureDate 1000, results at 900 and
        // 1500 add 1 to totalCount. With no stored record the cutoff is 0, so every result counts.
        val newRules = succeededRuleData.filter {
            it.executeTime > (existingLongestStreak?.captureDate ?: 0)
        }

        return LongestStreakData(
            ruleId = ruleID,
            longStreakStartDate = streak.longestStreak.streakStartDate,
            longStreakEndDate = streak.longestStreak.streakEndDate,
            longStreakCount = streak.longestStreak.streakCount,
            longStreakPurgeCount = existingLongestStreak?.longStreakPurgeCount ?: 0,
            currentStreakStartDate = streak.currentStreak.streakStartDate,
            currentStreakEndDate = streak.currentStreak.streakEndDate,
            currentStreakCount = streak.currentStreak.streakCount,
            currentStreakPurgeCount = existingLongestStreak?.currentStreakPurgeCount ?: 0,
            totalCount = previousTotal + newRules.size,  // add the newly executed results
            captureDate = Clock.now().toEpochMilliseconds(),
            cloudSyncStatus = CloudSync(
                cloudSyncStatus = false,
                guid = existingLongestStreak?.cloudSyncStatus?.guid ?: randomUuid()
            ),
            lastModified = Clock.now().toEpochMilliseconds(),
            version = existingLongestStreak?.version ?: 0,
            stale = false
        )
    }
}
