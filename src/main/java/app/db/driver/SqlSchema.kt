/*
 * Holds a schema version and creates or migrates it on a SqlDriver, taking AfterVersion callbacks.
 */
package app.db.driver

import app.cash.sqldelight.db.AfterVersion

interface SqlSchema<out T : QueryResult<Unit>> {
  val version: Long

  fun create(driver: SqlDriver): T

  fun migrate(
    driver: SqlDriver,
    oldVersion: Long,
    newVersion: Long,
    vararg callbacks: AfterVersion,
  ): T
}
