package com.philips.c2me.streaks.database

import app.cash.sqldelight.Transacter
import app.db.driver.QueryResult
import app.db.driver.SqlDriver
import app.db.driver.SqlSchema
import streaks2.StreaksDatabaseKt

internal interface StreaksDatabase : Transacter {
    val queries: StreaksQueries

    companion object {
        /**
         * Both create and schema are looked up by class through StreaksDatabaseKt. open() uses
         * both.
         */
        fun create(driver: SqlDriver) = StreaksDatabaseKt.createDatabase(StreaksDatabase::class, driver)

        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = StreaksDatabaseKt.schema(StreaksDatabase::class)
    }
}
