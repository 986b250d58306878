/*
 * Fronts the streak database by opening it once through the factory and sharing its generated
 * queries among a reader, a retention helper and a longest-streak helper. Reads and saves of
 * longest-streak records go through one helper. Listing rules and cleanup go through the retention
 * helper, and both give empty or false when no retention period is stored. Clearing runs both
 * deletes inside one transaction. Instances are only built through create, after the driver has
 * opened.
 */
package com.philips.c2me.streaks.database.storage

import com.philips.c2me.streaks.coroutine.replyTransaction
import com.philips.c2me.streaks.database.DatabaseOpener
import com.philips.c2me.streaks.database.StreaksQueries
import com.philips.c2me.streaks.database.storage.helpers.LongestStreakDBHelper
import com.philips.c2me.streaks.database.storage.helpers.StreakReaderImpl
import com.philips.c2me.streaks.database.storage.helpers.StreakRetentionHelper
import streaks.model.DatabaseRuleResult
import streaks.model.LongestStreakData

class StreakStorage internal constructor(
    encryptionKey: String?,
    private val driverFactory: DatabaseOpener,
) : StreakClearable, StreakDataStore {

    /**
     * The database is obtained during construction; create opens the driver before this runs.
     */
    private val queries: StreaksQueries = driverFactory.getDatabase().queries

    private var streakReader: StreakReaderImpl = StreakReaderImpl(queries)
    private val retentionHelper = StreakRetentionHelper(queries)
    private val longestStreakHelper = LongestStreakDBHelper(queries)

    override fun getLongestStreakData(ruleId: String): LongestStreakData? = longestStreakHelper.getLongestStreakData(ruleId)
    override fun saveLongestStreakData(longestStreakData: LongestStreakData): Boolean = longestStreakHelper.saveLongestStreakData(longestStreakData)
    override fun getAllRules(): List<DatabaseRuleResult> = retentionHelper.getRecentStreaks()
    override fun hasDataAfterCleanup(): Boolean = retentionHelper.deleteExpiredAndHasData()

    /**
     * A null result from replyTransaction is reported as false.
     */
    override suspend fun clearAllRuleData(): Boolean = queries.replyTransaction {
        queries.deleteAllStreak()
        queries.deleteAllLongestStreak()
        // This is the block's value: whether the changes query returns any row, checked after both
        // deletes.
        streakReader.hasStreakRows()
    } ?: false

    companion object {
        internal fun create(encryptionKey: String?, driverFactory: DatabaseOpener): StreakStorage? {
            // When openAndGetDriver returns null, no storage is built and null is returned, so
            // callers must handle a missing store.
            driverFactory.openAndGetDriver(encryptionKey) ?: return null
            return StreakStorage(encryptionKey, driverFactory)
        }
    }
}
