/*
 * Applies the stored retention period, in days, to streak results. It either deletes results past
 * retention or lists purgeable ones, passing the period in milliseconds along with the current
 * time. Without a stored period, deletion reports false and listing returns empty.
 */
package com.philips.c2me.streaks.database.storage.helpers

import com.philips.c2me.streaks.database.StreaksQueries
import com.philips.c2me.streaks.streakutils.utilities.currentMillis
import kotlinx.datetime.Clock
import streaks.model.DatabaseRuleResult
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class StreakRetentionHelper(private val queries: StreaksQueries) {
    private var reader: StreakReader = StreakReaderImpl(queries)
    fun deleteExpiredAndHasData(): Boolean {
        val days = getLatestTimestamp()
        days?.let {
            // Converts days to milliseconds; for example, 30 days becomes 2,592,000,000.
            val timestamp = it.toDuration(DurationUnit.DAYS).inWholeMilliseconds
            queries.deleteAllStreakThatsPassedRetentionDate(timestamp, Clock.currentMillis())
            return reader.hasAnyStreak()
        }
        return false
    }
    fun getRecentStreaks(): List<DatabaseRuleResult> {
        val days = getLatestTimestamp()
        days?.let {
            val timestamp = it.toDuration(DurationUnit.DAYS).inWholeMilliseconds
            val data = queries.getPurgeableStreaks(timestamp, Clock.currentMillis())
            return reader.readStreaks(data)
        }
        return emptyList()
    }

    /**
     * Null when no retention row exists or the query fails.
     */
    fun getLatestTimestamp(): Long? = queries.getRetentionPeriod().singleSafely()?.days
}
