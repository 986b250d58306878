/*
 * Recomputes the purge counts of every rule found in storage and saves them back. All stored rule
 * results are grouped by ruleId. For each rule, the stored LongestStreakData is turned back into a
 * LongestStreakResult; when no record exists, the streaks are calculated from that rule's results
 * with status true. PurgeAdjuster then adds one to a streak's purge count for each true result
 * inside its date range, starting from the count already held. The record is saved with a fresh
 * capture time, an unsynced status, and the stored totalCount, version and guid. A null storage
 * makes the whole pass do nothing.
 */
package com.philips.c2me.streaks.streakutils.utilities

import com.philips.c2me.streaks.database.storage.StreakDataStore
import kotlin.time.Clock.System as Clock
import streaks.model.CloudSync
import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

internal class StreakStorageUpdater {

    fun updateStreaks(storage: StreakDataStore?) {

        val purgeAdjuster = PurgeAdjuster()

        // get all rules
        val allRules = storage?.getAllRules() ?: emptyList()

        // Each rule's results stay together; the loop variable is named succeededRuleData but
        // holds results of both statuses.
        val rulesGrouped: Map<String, List<DatabaseRuleResult>> = allRules.groupBy { it.ruleId }

        for ((ruleId, succeededRuleData) in rulesGrouped) {
            // get the stored streak data for the rule from the database
            val existingStreakData = storage?.getLongestStreakData(ruleId)

            // take the stored streaks, or calculate the longest and current streaks
            val streak =
                if (existingStreakData != null) {
                    // Stored null fields become 0, so a missing date or count reads as epoch 0 or
                    // zero.
                    LongestStreakResult(
                        currentStreak = LongStreak(
                            streakStartDate = existingStreakData.currentStreakStartDate ?: 0,
                            streakEndDate = existingStreakData.currentStreakEndDate ?: 0,
                            streakCount = existingStreakData.currentStreakCount ?: 0,
                            purgeCount = existingStreakData.currentStreakPurgeCount ?: 0
                        ),
                        longestStreak = LongStreak(
                            streakStartDate = existingStreakData.longStreakStartDate ?: 0,
                            streakEndDate = existingStreakData.longStreakEndDate ?: 0,
                            streakCount = existingStreakData.longStreakCount ?: 0,
                            purgeCount = existingStreakData.longStreakPurgeCount ?: 0
                        )
                    )
                } else {
                    // Only successful results feed the calculation here, while the purge step
                    // below receives the full list and checks resultStatus itself.
                    LongestStreakCalculator().calculate(
                        succeededRuleData.filter { it.resultStatus == true },
                        null
                    )
                }

            // update the purge counts
            val newStreak = purgeAdjuster.applyPurges(
                toBePurgedRuleData = succeededRuleData,
                streak = streak
            )

            if (storage != null) {
                // totalCount is copied unchanged; only the purge counts and timestamps move.
                storage.saveLongestStreakData(
                    LongestStreakData(
                        ruleId = ruleId,
                        longStreakStartDate = newStreak.longestStreak.streakStartDate,
                        longStreakEndDate = newStreak.longestStreak.streakEndDate,
                        longStreakCount = newStreak.longestStreak.streakCount,
                        longStreakPurgeCount = newStreak.longestStreak.purgeCount,
                        currentStreakStartDate = newStreak.currentStreak.streakStartDate,
                        currentStreakEndDate = newStreak.currentStreak.streakEndDate,
                        currentStreakCount = newStreak.currentStreak.streakCount,
                        currentStreakPurgeCount = newStreak.currentStreak.purgeCount,
                        totalCount = existingStreakData?.totalCount ?: 0,
                        captureDate = Clock.now().toEpochMilliseconds(),
                        cloudSyncStatus = CloudSync(
                            cloudSyncStatus = false,
                            guid = existingStreakData?.cloudSyncStatus?.guid ?: randomUuid()
                        ),
                        lastModified = Clock.now().toEpochMilliseconds(),
                        version = existingStreakData?.version ?: 0
                    )
                )
            }
        }

    }
}
