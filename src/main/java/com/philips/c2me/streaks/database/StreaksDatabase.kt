package com.philips.c2me.streaks.database

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import streaks2.createDatabase
import streaks2.schema

internal interface StreaksDatabase : Transacter {
    val queries: StreaksQueries

    companion object {
        /**
         * Both create and schema are looked up by class through the streaks2 extensions. open() uses
         * both.
         */
        fun create(driver: SqlDriver) = StreaksDatabase::class.createDatabase(driver)

        val schema: SqlSchema<QueryResult.Value<Unit>>
            get() = StreaksDatabase::class.schema()
    }
}
