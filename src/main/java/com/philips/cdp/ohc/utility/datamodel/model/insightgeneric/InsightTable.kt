/*
 * Describes the schema of the Insight table: its column definitions, an upgrade path across schema
 * versions, and the constants other code uses to reach it, including a content URI and a partial
 * join query against WeeklyInsightsBrushingSummaryMap.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightgeneric

import android.net.Uri
import com.philips.cdp.ohc.utility.datamodel.model.BaseTable
import net.zetetic.database.sqlcipher.SQLiteDatabase

class InsightTable : BaseTable() {

    override fun getColumnData(): Array<String> {

        // Bucket id, contentful id and timestamp are required; rule id, rule version and first day
        // of week may be null.
        val columns = arrayOf(INSIGHT_BUCKET_ID + " TEXT NOT NULL",
                INSIGHT_RULE_ID + " TEXT",
                INSIGHT_CONTENTFUL_ID + " TEXT NOT NULL",
                INSIGHT_TIMESTAMP + " INTEGER NOT NULL",
                INSIGHT_RULE_VERSION + " INTEGER",
                INSIGHT_FIRST_DAY_OF_WEEK + " INTEGER")

        return columns
    }

    override fun getTableName(): String {
        return TABLE_NAME
    }

    override fun isColumnIdAutoIncrement(): Boolean {
        return true
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int) {
        // Databases older than version 25 go through onCreate and return early, so the version 31
        // ALTER below is not also applied to them.
        if (oldVersion < 25) {
           onCreate(database)
           return
        }
        if (oldVersion < 31) {
            // Rows that already exist when the column is added get 1 as their first day of week.
            database.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + INSIGHT_FIRST_DAY_OF_WEEK + " INTEGER DEFAULT 1")
        }
    }


    companion object {

        const val TABLE_NAME = "Insight"
        val URI: Uri = Uri.parse("content://sonicpro.provider.example/" + TABLE_NAME)

        const val INSIGHT_BUCKET_ID = "bucketId"
        const val INSIGHT_CONTENTFUL_ID = "contentFulId"
        const val INSIGHT_TIMESTAMP = "timeStamp"
        const val INSIGHT_RULE_ID = "ruleId"
        const val INSIGHT_RULE_VERSION = "insightVersion"
        const val INSIGHT_FIRST_DAY_OF_WEEK= "firstDayOfWeek"

        /**
         * The string stops at IN, so a caller must append the bucket id list; the single
         * placeholder takes the weekly brushing week id.
         */
        const val RAW_QUERY_INSIGHT_LIST_FROM_INSIGHT_MAP = "SELECT " + TABLE_NAME + ".* from " + TABLE_NAME + " INNER JOIN WeeklyInsightsBrushingSummaryMap " +
                "ON Insight.timeStamp == WeeklyInsightsBrushingSummaryMap.timeStamp " +
                "AND WeeklyInsightsBrushingSummaryMap.WeeklyInsightBrushingWeekID == ? " +
                "AND Insight.bucketId IN"
    }

}
