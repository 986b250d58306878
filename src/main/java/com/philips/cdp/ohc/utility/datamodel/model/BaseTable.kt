/*
 * Subclasses supply a table name, column definitions and the autoincrement choice, and onCreate
 * turns these into one create statement and runs it on an SQLCipher database. Every table gets the
 * _id key plus the shared active, synced, dc_id and version columns, which BaseContainer reads
 * back from cursors. The companion also builds a query over a week|year text column.
 */
package com.philips.cdp.ohc.utility.datamodel.model

import net.zetetic.database.sqlcipher.SQLiteDatabase

/* *
 * all POJO for database table extends BaseTable class
 **/

@Suppress("Unused")
abstract class BaseTable {
    protected abstract fun getTableName(): String
    protected abstract fun getColumnData(): Array<String>
    fun onCreate(database: SQLiteDatabase) =
            database.execSQL(getTableCreateStatement())
    abstract fun onUpgrade(database: SQLiteDatabase, oldVersion: Int)
    private fun getTableCreateStatement(): String = buildString {
        append("create table ${getTableName()} ( ")  // create new table
        // Each entry of getColumnData must be a complete column definition; the separating comma
        // and space are added here.
        append("$COLUMN_ID INTEGER PRIMARY KEY${if (isColumnIdAutoIncrement()) " AUTOINCREMENT NOT NULL" else ""}, ")
        getColumnData().forEach { append("$it, ") }
        // The default columns come last and carry no trailing comma, so the statement closes
        // cleanly.
        append(" $DEFAULT_COLUMNS")   // appending default columns for all DB... can be moved to other file
        append(" );")
    }
    abstract fun isColumnIdAutoIncrement(): Boolean
    companion object {
        private const val AUTHORITY = "com.philips.ohc.sonicpro.provider"
        const val BASE_URI = "content://$AUTHORITY/"
        const val COLUMN_ID = "_id"
        const val COLUMN_ACTIVE = "active"
        const val COLUMN_SYNCED = "synced"
        const val COLUMN_VERSION = "version"
        const val COLUMN_DC_ID = "dc_id"
        private const val DEFAULT_COLUMNS =
                "$COLUMN_ACTIVE INTEGER DEFAULT 1, $COLUMN_SYNCED INTEGER DEFAULT 0, $COLUMN_DC_ID TEXT DEFAULT NULL, $COLUMN_VERSION INTEGER DEFAULT 0 "

        /**
         * Takes the text before the first '|' of weekId as week and a later part as yearr. It
         * keeps rows whose week is after the current week in the current year, returning each _id
         * with week and yearr minus one joined by '|'.
         */
        fun getFutureInsights(weekId: String, tableName: String): String =
                "SELECT _id, week || \"|\" || (yearr - 1) AS newData from (SELECT _id, " +
                        " \n\t$weekId," +
                        "\n\t${"SUBSTR($weekId, 1, INSTR($weekId, '|')-1)"} as week, " +
                        "\n\t${"SUBSTR($weekId, INSTR(${"SUBSTR($weekId, INSTR($weekId, '|')+1)"}, '|')+ INSTR($weekId, '|')+1)"} as yearr," +
                        "\n\t${"cast(strftime('%W') as INTEGER)"} as currentWeek," +
                        "\n\t${"cast(strftime('%Y') as INTEGER)"} as currentYear" +
                        "\n\tFROM $tableName " +
                        "\n\tWHERE currentWeek < week AND currentYear == yearr) AS OtherTable"
    }
}
