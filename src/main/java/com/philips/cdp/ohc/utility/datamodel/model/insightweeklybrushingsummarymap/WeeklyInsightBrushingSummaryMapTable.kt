/*
 * Describes the table behind the weekly summary insight map for BaseTable: its name, the two
 * columns it declares, a text week ID and a non-null integer timestamp, no auto-increment id, and
 * the content URI the container queries.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap

import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseTable

import net.zetetic.database.sqlcipher.SQLiteDatabase

class WeeklyInsightBrushingSummaryMapTable : BaseTable() {
    override fun getTableName(): String = TABLE_NAME
    override fun getColumnData(): Array<String> {
        val columnData = arrayOfNulls<String>(
            2
        )
        columnData[0] = COLUMN_WEEKLY_BRUSHING_WEEK_ID + " TEXT"
        columnData[1] =
            INSIGHT_TIMESTAMP + " INTEGER NOT NULL"
        return columnData.requireNoNulls()
    }

    override fun isColumnIdAutoIncrement(): Boolean
        = false

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // Databases older than version 25 get onCreate run during the upgrade; from version 25 on,
        // nothing changes.
        if (oldVersion < 25) {
            onCreate(database)
        }
    }

    companion object {
        const val TABLE_NAME: String = "WeeklyInsightsBrushingSummaryMap"
        val URI: Uri = Uri.parse("content://com.philips.ohc.sonicpro.provider/" + TABLE_NAME)
        const val COLUMN_WEEKLY_BRUSHING_WEEK_ID: String = "WeeklyInsightBrushingWeekID"
        const val INSIGHT_TIMESTAMP: String = "timeStamp"

        /**
         * Builds a raw UPDATE that sets synced to 0 and the week ID to a double-quoted literal for
         * one _id; for example id 7 with ab gives UPDATE WeeklyInsightsBrushingSummaryMap SET
         * synced = 0, WeeklyInsightBrushingWeekID = "ab"  WHERE _id = 7.
         */
        fun updateWeekYearOnly(id: Int, newWeekYear: String): String {
            // Double quotes inside the value are doubled so it stays one SQL literal
            val escapedWeekYear = newWeekYear.replace("\"", "\"\"")
            return "UPDATE " + TABLE_NAME + " SET synced = 0, " + COLUMN_WEEKLY_BRUSHING_WEEK_ID + " = " + "\"" + escapedWeekYear + "\"" + "  WHERE _id = " + id
        }
    }
}
