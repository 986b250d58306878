/*
 * Defines the Streak table, keyed by a single streakStartTime column. When upgrading a database
 * older than version 38, it creates the table and fills it from existing Sessions rows inside one
 * transaction.
 */
package com.philips.cdp.ohc.utility.datamodel.model.session

import com.philips.cdp.ohc.utility.datamodel.model.utils.Utils

import java.util.Calendar

import net.zetetic.database.sqlcipher.SQLiteDatabase

object StreakTable {
    private const val DATABASE_CREATE = "CREATE TABLE Streak (streakStartTime INTEGER NOT NULL PRIMARY KEY )"

    private fun handleOnCreate(db: SQLiteDatabase) {
        db.execSQL(DATABASE_CREATE)
    }

    private fun handleUpgrade(db: SQLiteDatabase, oldVersion: Int) {
        if (oldVersion < 38) {
            StreakTable.onCreate(db)
            insertBulkStreaks(db)
        }
    }

    private fun insertBulkStreaks(db: SQLiteDatabase) {
        db.beginTransaction()
        try {
            val cursor = db.rawQuery("SELECT startTime FROM Sessions", null)
            // INSERT OR REPLACE on the primary key means sessions whose start times reduce to the
            // same value leave a single streak row.
            val statement =
                db.compileStatement("INSERT OR REPLACE INTO Streak(streakStartTime) VALUES (?)")
            val calendar = Calendar.getInstance()
            while (cursor.moveToNext()) {
                statement.clearBindings()
                // Each start time passes through clearTimeComponent, with one reused Calendar,
                // before being stored.
                statement.bindLong(
                    1, with(Utils) { calendar.clearTimeComponent(
                        cursor.getLong(0)
                    ) }
                )
                statement.executeInsert()
            }
            cursor.close()
            statement.close()
            // Without this mark, endTransaction rolls back every inserted row, as happens when any
            // step throws.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun onCreate(database: SQLiteDatabase) {
        handleOnCreate(database)
    }

    fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        handleUpgrade(database, oldVersion)
    }
}
