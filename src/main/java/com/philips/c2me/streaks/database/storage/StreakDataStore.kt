/*
 * Declares synchronous access to longest-streak records, recent rule results and a retention
 * cleanup that reports a Boolean result.
 */
package com.philips.c2me.streaks.database.storage

import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

interface StreakDataStore {
    fun getLongestStreakData(ruleId: String): LongestStreakData?
    fun saveLongestStreakData(longestStreakData: LongestStreakData): Boolean
    fun getAllRules(): List<DatabaseRuleResult>
    fun hasDataAfterCleanup(): Boolean
}
