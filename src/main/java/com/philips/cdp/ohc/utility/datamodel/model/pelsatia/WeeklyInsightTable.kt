/*
 * Describes the weekly insight table for the shared BaseTable machinery: its name, content URI,
 * column definitions, upgrade rule and auto-increment id. WeeklyInsightContainer uses the
 * companion's column names in its selections and cursor reads. Renaming a column here therefore
 * changes both the schema and every query. The companion also builds a raw SQL update that resets
 * a row's synced flag.
 */
package com.philips.cdp.ohc.utility.datamodel.model.pelsatia

import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseTable

import net.zetetic.database.sqlcipher.SQLiteDatabase

internal class WeeklyInsightTable : BaseTable() {
    companion object {
        /**
         * TABLE_NAME is a compile-time constant, so it is already set when this URI is built even
         * though it is declared below.
         */
        val URI: Uri = Uri.parse("content://com.philips.ohc.sonicpro.provider/$TABLE_NAME")
        const val TABLE_NAME = "WeeklyInsight"

        const val COLUMN_WEEKLY_INSIGHT_AVERAGE_FREQUENCY = "WeeklyInsightAverageFrequency"
        const val COLUMN_WEEKLY_INSIGHT_AVERAGE_PRESSURE = "WeeklyInsightAveragePressure"
        const val COLUMN_WEEKLY_INSIGHT_AVERAGE_SCRUBBING = "WeeklyInsightAverageScrubbing"
        const val COLUMN_WEEKLY_INSIGHT_AVERAGE_TIME = "WeeklyInsightAverageTime"
        const val COLUMN_WEEKLY_BRUSHING_WEEK_ID = "WeeklyInsightBrushingWeekID"
        const val COLUMN_WEEKLY_INSIGHT_RANGE = "WeeklyInsightRange"
        const val COLUMN_WEEKLY_INSIGHT_SESSION_COUNT = "WeeklyInsightSessionCount"
        private const val INSIGHT_WEEKLY_MIN_VERSION = 25

        /**
         * Only builds and returns the statement text, and the caller must execute it. Setting
         * synced to 0 makes the row appear again in the container's pending-sync query.
         */
        fun updateWeekYearOnly(id: Int, newWeekYear: String): String {
            // Double quotes are doubled so the value cannot leave the quoted literal
            val escapedWeekYear = newWeekYear.replace("\"", "\"\"")
            return ("UPDATE $TABLE_NAME SET synced = 0, $COLUMN_WEEKLY_BRUSHING_WEEK_ID = \"$escapedWeekYear\"  WHERE _id = $id")
        }
    }

    private val tableName = TABLE_NAME

    override fun getTableName(): String {
        return tableName
    }

    override fun getColumnData(): Array<String> {
        // Each entry pairs a column name with its SQLite type, and range and session count default
        // to 0 when an insert omits them.
        return arrayOf(
                "$COLUMN_WEEKLY_INSIGHT_AVERAGE_FREQUENCY REAL",
                "$COLUMN_WEEKLY_INSIGHT_AVERAGE_PRESSURE REAL",
                "$COLUMN_WEEKLY_INSIGHT_AVERAGE_SCRUBBING REAL",
                "$COLUMN_WEEKLY_INSIGHT_AVERAGE_TIME REAL",
                "$COLUMN_WEEKLY_BRUSHING_WEEK_ID TEXT",
                "$COLUMN_WEEKLY_INSIGHT_RANGE INTEGER DEFAULT 0",
                "$COLUMN_WEEKLY_INSIGHT_SESSION_COUNT INTEGER DEFAULT 0"
        )
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // For an oldVersion of 24 onCreate runs, while for 25 or more nothing happens, so an
        // existing table is left unchanged here.
        if (oldVersion < INSIGHT_WEEKLY_MIN_VERSION)
            onCreate(database)
    }

    override fun isColumnIdAutoIncrement(): Boolean {
        // Reports to BaseTable that the id column is auto-increment.
        return true
    }
}
