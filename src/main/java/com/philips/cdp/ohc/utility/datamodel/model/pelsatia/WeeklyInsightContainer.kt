/*
 * Reads and writes weekly brushing insight rows through the Android ContentResolver at
 * WeeklyInsightTable.URI, so every query, insert and update goes to the provider that serves that
 * URI. Rows are matched by the brushing week ID column. The one exception is the pending-sync
 * query, which selects rows whose synced flag is 0. Both read methods turn their cursor into
 * WeeklyInsight objects through one shared row reader. The write methods take their column values
 * from the insight's own ContentValues properties.
 */
package com.philips.cdp.ohc.utility.datamodel.model.pelsatia

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainer

internal class WeeklyInsightContainer(private val contentResolver: ContentResolver) : BaseContainer() {

    /**
     * Returns the number of rows removed, and every row carrying this week ID is removed, not just
     * one.
     */
    fun deleteWeeklyInsight(brushingWeekID: String): Int {
        val whereArgs = arrayOf(brushingWeekID)
        return contentResolver.delete(WeeklyInsightTable.URI, WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs)
    }

    fun getInsightForWeekID(brushingWeekID: String): ArrayList<WeeklyInsight> {
        val whereArgs = arrayOf(brushingWeekID)
        // A null projection asks for all columns, which the row reader needs because it looks up
        // each column by name.
        val cursor = contentResolver.query(WeeklyInsightTable.URI, null, WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs, null)

        // use closes the cursor once the list is built, including when the list is empty.
        cursor.use {
            return getInsightListFromCursor(it)
        }
    }

    fun getWeeklyInsightToBeSynced(): ArrayList<WeeklyInsight> {
        // Rows reset by the update statement built in WeeklyInsightTable have synced = 0, so they
        // show up here again.
        val whereClause = "synced =  0"
        val cursor = contentResolver.query(WeeklyInsightTable.URI, null, whereClause, null, null)
        val weeklyInsightList = getInsightListFromCursor(cursor)
        cursor?.close()
        return weeklyInsightList
    }

    fun insertWeeklyInsight(weeklyInsight: WeeklyInsight): Uri? {
        val contentValues = weeklyInsight.contentValues
        // Returns the new row's URI, or null if the provider inserted nothing.
        return contentResolver.insert(WeeklyInsightTable.URI, contentValues)
    }

    fun insertWeeklyBulkInsights(weeklyInsightList: ArrayList<WeeklyInsight>): Int {
        var contentValuesArray: Array<ContentValues>
        var arrayLength = 0
        // An empty list returns 0 without calling the provider.
        if (weeklyInsightList.size > 0) {
            contentValuesArray = arrayOfNulls<ContentValues>(weeklyInsightList.size) as Array<ContentValues>
            for (insight in weeklyInsightList) {
                // arrayLength serves as the write index: for three insights it fills slots 0, 1
                // and 2 and ends at 3, the array's size.
                contentValuesArray[arrayLength++] = insight.contentValues
            }
            // bulkInsert returns the number of rows the provider reports as inserted.
            return contentResolver.bulkInsert(WeeklyInsightTable.URI, contentValuesArray)
        }
        return 0
    }

    fun updateWeeklyInsightForWeek(
            brushingWeekID: String,
            insight: WeeklyInsight): Int {
        val whereArgs = arrayOf(brushingWeekID)
        // Only the columns carried by contentValueForUpdate change, and the returned count covers
        // every row with the given week ID.
        return contentResolver.update(WeeklyInsightTable.URI, insight.contentValueForUpdate, WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + "=?", whereArgs)
    }

    fun updateWeeklyInsightForCloud(insight: WeeklyInsight): Int {
        // Rows are matched by the insight's own brushingWeekID rather than by a separate argument,
        // unlike the update above.
        val contentValues = insight.contentValueForCloudSync
        val whereArgs = arrayOf(insight.brushingWeekID)
        return contentResolver.update(WeeklyInsightTable.URI, contentValues, WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs)
    }

    private fun getInsightListFromCursor(cursor: Cursor?): ArrayList<WeeklyInsight> {
        val insightList = ArrayList<WeeklyInsight>()
        // A null or empty cursor yields an empty list, so callers never get null.
        if (cursor != null && cursor.count > 0) {
            // moveToFirst before the do-while makes the first row the first one read, and
            // moveToNext returning false ends the loop after the last row.
            cursor.moveToFirst()
            do {
                val insight = WeeklyInsight()
                // Column indexes are looked up by name on each row, so the column order in the
                // table does not matter.
                insight.range = cursor.getInt(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_RANGE))
                insight.sessionCount = cursor.getInt(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_SESSION_COUNT))
                insight.avgTime = cursor.getFloat(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_TIME))
                insight.avgFrequency = cursor.getFloat(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_FREQUENCY))
                insight.avgScrubbing = cursor.getFloat(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_SCRUBBING))
                insight.avgPressure = cursor.getFloat(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_PRESSURE))
                insight.brushingWeekID = cursor.getString(cursor.getColumnIndex(WeeklyInsightTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID))
                // Passes the object and cursor to the inherited getBaseColumnDataFromCursor for
                // the columns shared with other tables.
                getBaseColumnDataFromCursor(insight, cursor)
                insightList.add(insight)
            } while (cursor.moveToNext())
            return insightList
        }
        return insightList
    }

}
