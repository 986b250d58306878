/*
 * Extension functions on the StreaksDatabase class object that expose the schema and build the
 * implementation over a given SqlDriver.
 */
package streaks2

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.philips.c2me.streaks.database.StreaksDatabase
import kotlin.reflect.KClass

internal fun KClass<StreaksDatabase>.schema(): SqlSchema<QueryResult.Value<Unit>> =
    StreaksDatabaseImpl.Schema

internal fun KClass<StreaksDatabase>.createDatabase(driver: SqlDriver): StreaksDatabase =
    StreaksDatabaseImpl(driver)
