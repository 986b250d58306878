/*
 * Wraps a SQLDelight driver with typed reads and writes for three tables: streak results
 * (StreaksData), the per-rule LongestStreak record, and DataRetentionPeriod. Each write runs its
 * SQL and then calls notifyQueries with the same integer identifier and the table it touched, so
 * listeners on that table re-run their queries. Each read builds a Query whose mapper turns cursor
 * columns by position into a row object or a caller-supplied type. The parameterised reads come
 * from private inner Query subclasses that bind their arguments each time they run and register
 * listeners on their own table.
 */
package com.philips.c2me.streaks.database

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

class StreaksQueries(
    driver: SqlDriver
) : TransacterImpl(driver) {
    /**
     * SQLite's changes() gives the number of rows altered by the last completed INSERT, UPDATE or
     * DELETE on this connection. It must therefore run on the same connection right after the
     * write it measures. Because it is built without table names, it never receives change
     * notifications.
     */
    fun getChanges(): ExecutableQuery<Long> = Query(-1035602999, driver, "Streaks.sq", "changes", "SELECT changes()") { cursor ->
        cursor.getLong(0)!!
    }

    fun deleteAllLongestStreak() {
        driver.execute(-1284667508, """DELETE FROM LongestStreak""", 0)
        // Notifying "LongestStreak" makes live queries such as GetLongestStreakQuery run again and
        // see an empty table.
        notifyQueries(-1284667508) { emit ->
            emit("LongestStreak")
        }
    }

    fun deleteAllStreak() {
        driver.execute(228339226, """DELETE FROM StreaksData""", 0)
        notifyQueries(228339226) { emit ->
            emit("StreaksData")
        }
    }

    fun deleteAllStreakThatsPassedRetentionDate(retentionDate: Long, currentTime: Long) {
        // A row is removed once streakEndDate plus retentionDate is at most currentTime. For
        // example, with streakEndDate 1000 and retentionDate 500, the row is deleted at
        // currentTime 1500 and kept at 1499. Both values must use the same time unit as
        // streakEndDate.
        driver.execute(694117962, """DELETE FROM StreaksData WHERE (streakEndDate + ?) <=?""", 2) {
            bindLong(0, retentionDate)
            bindLong(1, currentTime)
        }
        notifyQueries(694117962) { emit ->
            emit("StreaksData")
        }
    }

    /**
     * Builds LongestStreak rows by passing each mapped column straight to its constructor, in the
     * table's column order.
     */
    internal fun getLongestStreak(ruleID: String): Query<LongestStreak> = getLongestStreakMapped(ruleID) { ruleID_, longStreakStartDate, longStreakEndDate, longStreakCount, longStreakPurgeCount, currentStreakStartDate, currentStreakEndDate, currentStreakCount, currentStreakPurgeCount, totalCount, captureDate, cloudSyncStatus, guid, lastModified, version, stale ->
        LongestStreak(
            ruleID_,
            longStreakStartDate,
            longStreakEndDate,
            longStreakCount,
            longStreakPurgeCount,
            currentStreakStartDate,
            currentStreakEndDate,
            currentStreakCount,
            currentStreakPurgeCount,
            totalCount,
            captureDate,
            cloudSyncStatus,
            guid,
            lastModified,
            version,
            stale
        )
    }

    /**
     * Columns are read by position from SELECT *, so indexes 0–15 must follow the table's column
     * order. Only the start and end dates (1, 2, 5, 6) may be null. The `!!` on any other column
     * throws if the stored value is null.
     */
    fun <T : Any> getLongestStreakMapped(ruleID: String, mapper: (
        ruleID: String,
        longStreakStartDate: Long?,
        longStreakEndDate: Long?,
        longStreakCount: Long,
        longStreakPurgeCount: Long,
        currentStreakStartDate: Long?,
        currentStreakEndDate: Long?,
        currentStreakCount: Long,
        currentStreakPurgeCount: Long,
        totalCount: Long,
        captureDate: Long,
        cloudSyncStatus: Boolean,
        guid: String,
        lastModified: Long,
        version: Long,
        stale: Boolean
    ) -> T): Query<T> = GetLongestStreakQuery(ruleID) { cursor ->
        mapper(
            cursor.getString(0)!!,
            cursor.getLong(1),
            cursor.getLong(2),
            cursor.getLong(3)!!,
            cursor.getLong(4)!!,
            cursor.getLong(5),
            cursor.getLong(6),
            cursor.getLong(7)!!,
            cursor.getLong(8)!!,
            cursor.getLong(9)!!,
            cursor.getLong(10)!!,
            cursor.getBoolean(11)!!,
            cursor.getString(12)!!,
            cursor.getLong(13)!!,
            cursor.getLong(14)!!,
            cursor.getBoolean(15)!!
        )
    }

    /**
     * Returns the same rows that deleteAllStreakThatsPassedRetentionDate would remove for the same
     * arguments. It can be used to inspect or sync those rows before deleting them.
     */
    fun getPurgeableStreaks(retentionDate: Long, currentTime: Long): Query<StreaksData> = getPurgeableStreaksMapped(retentionDate, currentTime) { sectionId, ruleIdentifier, ruleID, streakStartDate, streakEndDate, resultStatus, resultData, executeTime, sameDayRuleIdentifier, cloudSyncStatus, guid, lastModified, version ->
        StreaksData(
            sectionId,
            ruleIdentifier,
            ruleID,
            streakStartDate,
            streakEndDate,
            resultStatus,
            resultData,
            executeTime,
            sameDayRuleIdentifier,
            cloudSyncStatus,
            guid,
            lastModified,
            version
        )
    }

    /**
     * ruleIdentifier (1) and cloudSyncStatus (9) are the only nullable columns. Every other
     * position uses `!!` and assumes the schema forbids null there.
     */
    fun <T : Any> getPurgeableStreaksMapped(retentionDate: Long,
        currentTime: Long, mapper: (
        sectionId: Long,
        ruleIdentifier: String?,
        ruleID: String,
        streakStartDate: Long,
        streakEndDate: Long,
        resultStatus: Boolean,
        resultData: String,
        executeTime: Long,
        sameDayRuleIdentifier: String,
        cloudSyncStatus: Boolean?,
        guid: String,
        lastModified: Long,
        version: Long
    ) -> T): Query<T> = GetPurgeableStreaksQuery(retentionDate, currentTime) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1),
            cursor.getString(2)!!,
            cursor.getLong(3)!!,
            cursor.getLong(4)!!,
            cursor.getBoolean(5)!!,
            cursor.getString(6)!!,
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getBoolean(9),
            cursor.getString(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!
        )
    }

    /**
     * Passes the DataRetentionPeriod constructor as the mapper, so each row yields one object
     * built from its single nullable column.
     */
    internal fun getRetentionPeriod(): Query<DataRetentionPeriod> = getRetentionPeriodMapped(::DataRetentionPeriod)

    /**
     * Reads every row of DataRetentionPeriod, which may be none, one or several, and maps only
     * column 0. Because the query listens on "DataRetentionPeriod", it refreshes only when some
     * other code notifies that table. No method here writes to it.
     */
    fun <T : Any> getRetentionPeriodMapped(mapper: (Long?) -> T): Query<T> = Query(-555912317, arrayOf("DataRetentionPeriod"), driver, "Streaks.sq", "getRetentionPeriod", "SELECT * FROM DataRetentionPeriod") { cursor ->
        mapper(
            cursor.getLong(0)
        )
    }

    fun getSucceededRuleResultsForRuleID(ruleID: String): Query<StreaksData> = getSucceededRuleResultsForRuleIDMapped(ruleID) { sectionId, ruleIdentifier, ruleID_, streakStartDate, streakEndDate, resultStatus, resultData, executeTime, sameDayRuleIdentifier, cloudSyncStatus, guid, lastModified, version ->
        StreaksData(
            sectionId,
            ruleIdentifier,
            ruleID_,
            streakStartDate,
            streakEndDate,
            resultStatus,
            resultData,
            executeTime,
            sameDayRuleIdentifier,
            cloudSyncStatus,
            guid,
            lastModified,
            version
        )
    }

    /**
     * Uses the same positional mapping as getPurgeableStreaksMapped, since both select every
     * column of StreaksData.
     */
    fun <T : Any> getSucceededRuleResultsForRuleIDMapped(ruleID: String, mapper: (
        sectionId: Long,
        ruleIdentifier: String?,
        ruleID: String,
        streakStartDate: Long,
        streakEndDate: Long,
        resultStatus: Boolean,
        resultData: String,
        executeTime: Long,
        sameDayRuleIdentifier: String,
        cloudSyncStatus: Boolean?,
        guid: String,
        lastModified: Long,
        version: Long
    ) -> T): Query<T> = GetSucceededRuleResultsForRuleIDQuery(ruleID) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getString(1),
            cursor.getString(2)!!,
            cursor.getLong(3)!!,
            cursor.getLong(4)!!,
            cursor.getBoolean(5)!!,
            cursor.getString(6)!!,
            cursor.getLong(7)!!,
            cursor.getString(8)!!,
            cursor.getBoolean(9),
            cursor.getString(10)!!,
            cursor.getLong(11)!!,
            cursor.getLong(12)!!
        )
    }

    /**
     * Parameters follow the column order of the INSERT, and each one binds at the index matching
     * its placeholder.
     */
    fun saveLongestStreak(
        ruleID: String,
        longStreakStartDate: Long?,
        longStreakEndDate: Long?,
        longStreakCount: Long,
        longStreakPurgeCount: Long,
        currentStreakStartDate: Long?,
        currentStreakEndDate: Long?,
        currentStreakCount: Long,
        currentStreakPurgeCount: Long,
        totalCount: Long,
        captureDate: Long,
        cloudSyncStatus: Boolean,
        guid: String,
        lastModified: Long,
        version: Long,
        stale: Boolean
    ) {
        // INSERT OR REPLACE deletes any existing row that conflicts on a unique or primary key and
        // then inserts this one. Repeated saves therefore overwrite rather than fail.
        driver.execute(-151072591, """INSERT OR REPLACE INTO LongestStreak (ruleID, longStreakStartDate, longStreakEndDate, longStreakCount, longStreakPurgeCount, currentStreakStartDate, currentStreakEndDate, currentStreakCount, currentStreakPurgeCount, totalCount, captureDate, cloudSyncStatus, guid, lastModified, version, stale) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?)""", 16) {
            bindString(0, ruleID)
            bindLong(1, longStreakStartDate)
            bindLong(2, longStreakEndDate)
            bindLong(3, longStreakCount)
            bindLong(4, longStreakPurgeCount)
            bindLong(5, currentStreakStartDate)
            bindLong(6, currentStreakEndDate)
            bindLong(7, currentStreakCount)
            bindLong(8, currentStreakPurgeCount)
            bindLong(9, totalCount)
            bindLong(10, captureDate)
            bindBoolean(11, cloudSyncStatus)
            bindString(12, guid)
            bindLong(13, lastModified)
            bindLong(14, version)
            bindBoolean(15, stale)
        }
        notifyQueries(-151072591) { emit ->
            emit("LongestStreak")
        }
    }

    /**
     * If no row has this ruleID, the UPDATE changes nothing. Listeners on LongestStreak are still
     * notified.
     */
    fun setStaleForLongestStreak(stale: Boolean, ruleID: String) {
        driver.execute(547968400, """UPDATE LongestStreak SET stale = ? WHERE ruleID = ?""", 2) {
            bindBoolean(0, stale)
            bindString(1, ruleID)
        }
        notifyQueries(547968400) { emit ->
            emit("LongestStreak")
        }
    }

    private inner class GetLongestStreakQuery<out T : Any>(
        val ruleID: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        /**
         * Binds ruleID again on every run, so re-execution after a notification uses the value
         * captured when the query was built.
         */
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-905723988, """SELECT * FROM LongestStreak WHERE ruleID = ?""", mapper, 1) {
                bindString(0, ruleID)
            }

        override fun addListener(listener: Query.Listener) {
            // Listening on "LongestStreak" pairs with the emit calls in the LongestStreak writers.
            // Those writers are how live queries learn that they need to refresh.
            driver.addListener("LongestStreak", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("LongestStreak", listener = listener)
        }

        override fun toString(): String = "Streaks.sq:getLongestStreak"
    }

    private inner class GetPurgeableStreaksQuery<out T : Any>(
        val retentionDate: Long,
        val currentTime: Long,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(1158000620, """SELECT * FROM StreaksData WHERE (streakEndDate + ?) <=?""", mapper, 2) {
                bindLong(0, retentionDate)
                bindLong(1, currentTime)
            }

        override fun addListener(listener: Query.Listener) {
            driver.addListener("StreaksData", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("StreaksData", listener = listener)
        }

        override fun toString(): String = "Streaks.sq:getPurgeableStreaks"
    }

    private inner class GetSucceededRuleResultsForRuleIDQuery<out T : Any>(
        val ruleID: String,
        mapper: (SqlCursor) -> T
    ) : Query<T>(mapper) {
        override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
            driver.executeQuery(-1490644725, """SELECT * FROM StreaksData WHERE ruleID = ? AND resultStatus = 1""", mapper, 1) {
                bindString(0, ruleID)
            }

        override fun addListener(listener: Query.Listener) {
            // Any write that emits "StreaksData" re-triggers this query, even when it affects
            // other rules' rows.
            driver.addListener("StreaksData", listener = listener)
        }

        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("StreaksData", listener = listener)
        }

        /**
         * This label identifies the query in logs and debugging output.
         */
        override fun toString(): String = "Streaks.sq:getSucceededRuleResultsForRuleID"
    }
}
