/*
 * Loads, recalculates and persists the longest-streak record for a rule. A read fetches the stored
 * record and gathers the rule's succeeded results. It passes both to the updater and writes any
 * non-null result back before returning it, so every read can also write. Saving runs inside
 * executeSafely, so a thrown exception yields false after the shared error hook runs.
 */
package com.philips.c2me.streaks.database.storage.helpers

import com.philips.c2me.streaks.database.LongestStreak
import com.philips.c2me.streaks.database.StreaksQueries
import com.philips.c2me.streaks.streakutils.utilities.LongestStreakUpdater
import streaks.model.CloudSync
import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

class LongestStreakDBHelper(private val queries: StreaksQueries) {
    /**
     * Publicly readable but privately set; it reads succeeded results and checks the change count
     * after a save.
     */
    var reader: StreakReader = StreakReaderImpl(queries)
        private set

    private val calculator: LongestStreakUpdater = LongestStreakUpdater()

    private fun mapRow(row: LongestStreak): LongestStreakData = LongestStreakData(
        ruleId = row.ruleId,
        longStreakStartDate = row.longStreakStartDate,
        longStreakEndDate = row.longStreakEndDate,
        longStreakCount = row.longStreakCount,
        longStreakPurgeCount = row.longStreakPurgeCount,
        currentStreakStartDate = row.currentStreakStartDate,
        currentStreakEndDate = row.currentStreakEndDate,
        currentStreakCount = row.currentStreakCount,
        currentStreakPurgeCount = row.currentStreakPurgeCount,
        totalCount = row.totalCount,
        captureDate = row.captureDate,
        cloudSyncStatus = CloudSync(
            cloudSyncStatus = row.cloudSyncStatus,
            guid = row.guid,
        ),
        lastModified = row.lastModified,
        version = row.version,
        stale = row.stale,
    )

    fun getLongestStreakData(ruleId: String): LongestStreakData? {
        // A missing row and a failed query both give null here, and the updater receives that null
        // as the previous record.
        val longestStreakData = queries.getLongestStreak(ruleId).singleSafely()?.let { mapRow(it) }
        val streaksData = getStreaksForRule(ruleId)
        // The updater may return null; then nothing is saved and null is returned.
        val updatedData = calculator.updateLongestStreak(longestStreakData, streaksData, ruleId)

        updatedData?.let {
            // The save result is not checked, so the updated record is returned whether or not the
            // write succeeded.
            saveLongestStreakData(updatedData)
            return updatedData
        }
        return null
    }

    fun getStreaksForRule(ruleId: String): List<DatabaseRuleResult> {
        val streaksQuery = queries.getSucceededRuleResultsForRuleID(ruleId)
        return reader.readStreaks(streaksQuery)
    }

    /**
     * The Boolean comes from the change check after both statements, or is false if either
     * statement throws.
     */
    fun saveLongestStreakData(longestStreakData: LongestStreakData): Boolean = executeSafely {
        longestStreakData.run {
            queries.saveLongestStreak(
                ruleID = ruleId,
                longStreakStartDate = longStreakStartDate,
                longStreakEndDate = longStreakEndDate,
                longStreakCount = longStreakCount,
                longStreakPurgeCount = longStreakPurgeCount,
                currentStreakStartDate = currentStreakStartDate,
                currentStreakEndDate = currentStreakEndDate,
                currentStreakCount = currentStreakCount,
                currentStreakPurgeCount = currentStreakPurgeCount,
                totalCount = totalCount,
                captureDate = captureDate,
                cloudSyncStatus = cloudSyncStatus.cloudSyncStatus,
                guid = cloudSyncStatus.guid,
                lastModified = lastModified,
                version = version,
                stale = stale,
            )
            // Runs after the save, so the stored stale flag ends up false whatever value the
            // record carried.
            queries.setStaleForLongestStreak(
                stale = false,
                ruleID = ruleId,
            )
            // True only when getChanges returns a non-zero value, read right after the stale
            // update.
            reader.hasAnyStreak()
        }
    }
}
