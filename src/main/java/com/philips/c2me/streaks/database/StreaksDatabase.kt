package com.philips.c2me.streaks.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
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
