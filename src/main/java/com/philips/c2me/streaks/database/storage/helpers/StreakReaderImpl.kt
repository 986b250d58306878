/*
 * Turns streak result rows into rule results and answers Boolean checks from the changes query.
 * Rows are mapped one by one, with a null sync flag becoming false. A failed query yields an empty
 * list through listSafely instead of throwing.
 */
package com.philips.c2me.streaks.database.storage.helpers

import app.cash.sqldelight.Query
import com.philips.c2me.streaks.database.StreaksData
import com.philips.c2me.streaks.database.StreaksQueries
import streaks.model.CloudSync
import streaks.model.DatabaseRuleResult

class StreakReaderImpl(private val queries: StreaksQueries) : StreakReader {
    /**
     * Copies each column across unchanged, except the nullable sync flag, which defaults to false.
     */
    private fun mapRow(it: StreaksData): DatabaseRuleResult {
        val dataResult = DatabaseRuleResult(
            dbId = it.id,
            groupId = it.groupID,
            ruleId = it.ruleID,
            streakStartDate = it.streakStartDate,
            streakEndDate = it.streakEndDate,
            resultStatus = it.resultStatus,
            resultData = it.resultData,
            executeTime = it.executeTime,
            sameDayRuleIdentifier = it.sameDayRuleIdentifier,
            cloudSyncStatus = CloudSync(cloudSyncStatus = it.cloudSyncStatus ?: false, guid = it.guid),
            lastModified = it.lastModified,
            version = it.version,
        )
        return dataResult
    }

    override fun readStreaks(data: Query<StreaksData>): List<DatabaseRuleResult> {
        val dataList = mutableListOf<DatabaseRuleResult>()
        // Query failures give an empty list, so callers get no results rather than an exception.
        val list = data.listSafely()
        list.forEach {
            dataList.add(mapRow((it)))
        }
        return dataList
    }
    /**
     * A failed or empty query counts as zero and gives false; a count of 3 gives true.
     */
    override fun hasAnyStreak(): Boolean {
        // The change count is narrowed to Int before the comparison
        val value: Int = queries.getChanges().singleSafely()?.toInt() ?: 0

        return value != 0
    }

    /**
     * Unlike hasAnyStreak, this is true whenever the changes query returns any row, even one
     * holding zero.
     */
    fun hasStreakRows(): Boolean = queries.getChanges().listSafely().isNotEmpty()
}
