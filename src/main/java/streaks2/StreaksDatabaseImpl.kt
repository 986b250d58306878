/*
 * Implements StreaksDatabase with SQLDelight. Transactions come from TransacterImpl, and queries
 * come from a StreaksQueries built on the same driver. Schema creates three tables at version 1.
 * create must run on an empty database before queries are used. migrate performs no steps.
 */
package streaks2

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.philips.c2me.streaks.database.StreaksDatabase
import com.philips.c2me.streaks.database.StreaksQueries

internal class StreaksDatabaseImpl(
  driver: SqlDriver,
) : TransacterImpl(driver), StreaksDatabase {
  override val queries: StreaksQueries = StreaksQueries(driver)

  public object Schema : SqlSchema<QueryResult.Value<Unit>> {
    // migrate below has no steps, so raising this number alone alters no existing tables.
    public override val version: Long
      get() = 1

    public override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
      // groupID and cloudSyncStatus are the only columns that may be null; id is assigned
      // automatically and resultStatus defaults to 0.
      driver.execute(null, """
          |CREATE TABLE StreaksData (
          |        id INTEGER PRIMARY KEY AUTOINCREMENT ,
          |        groupID  TEXT DEFAULT NULL,
          |        ruleID TEXT NOT NULL ,
          |        streakStartDate INTEGER NOT NULL ,
          |        streakEndDate INTEGER NOT NULL,
          |        resultStatus INTEGER NOT NULL  DEFAULT 0,
          |        resultData TEXT NOT NULL,
          |        executeTime INTEGER NOT NULL ,
          |        sameDayRuleIdentifier TEXT NOT NULL,
          |        cloudSyncStatus INTEGER,
          |        guid TEXT NOT NULL,
          |        lastModified INTEGER NOT NULL,
          |        version INTEGER NOT NULL
          |    )
      """.trimMargin(), 0)
      // Holds a days value with no key or NOT NULL constraint.
      driver.execute(null, """
          |CREATE TABLE DataRetentionPeriod (days INTEGER)
      """.trimMargin(), 0)
      // UNIQUE on ruleID permits at most one row per rule; stale defaults to 1 when not given.
      driver.execute(null, """
          |CREATE TABLE LongestStreak (
          |    ruleID TEXT NOT NULL UNIQUE,
          |    longStreakStartDate INTEGER,
          |    longStreakEndDate INTEGER,
          |    longStreakCount INTEGER NOT NULL,
          |    longStreakPurgeCount INTEGER NOT NULL,
          |    currentStreakStartDate INTEGER,
          |    currentStreakEndDate INTEGER,
          |    currentStreakCount INTEGER NOT NULL,
          |    currentStreakPurgeCount INTEGER NOT NULL,
          |    totalCount INTEGER NOT NULL,
          |    captureDate INTEGER NOT NULL,
          |    cloudSyncStatus INTEGER NOT NULL,
          |    guid TEXT NOT NULL,
          |    lastModified INTEGER NOT NULL,
          |    version INTEGER NOT NULL,
          |    stale INTEGER NOT NULL  DEFAULT 1
          |)
      """.trimMargin(), 0)
      return QueryResult.Unit
    }

    // Returns success without executing any statement, whatever the versions or callbacks.
    public override fun migrate(
      driver: SqlDriver,
      oldVersion: Long,
      newVersion: Long,
      vararg callbacks: AfterVersion,
    ): QueryResult.Value<Unit> = QueryResult.Unit
  }
}
