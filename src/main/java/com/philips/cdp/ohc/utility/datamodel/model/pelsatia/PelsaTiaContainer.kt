package com.philips.cdp.ohc.utility.datamodel.model.pelsatia

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainer

/**
 * Provider access for the weekly insight table. Every query, update and delete matches rows by
 * brushing week ID, so one call can touch more than one row.
 */
internal class PelsaTiaContainer(private val contentResolver: ContentResolver) : BaseContainer() {

    fun deleteWeeklyInsight(brushingWeekID: String): Int {
        val whereArgs = arrayOf(brushingWeekID)
        return contentResolver.delete(PelsaTiaTable.URI, PelsaTiaTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs)
    }

    fun getInsightForWeekID(brushingWeekID: String): ArrayList<PelsaTia> {
        val whereArgs = arrayOf(brushingWeekID)
        val cursor = contentResolver.query(PelsaTiaTable.URI, null, PelsaTiaTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs, null)

        // use() closes the cursor even if reading it throws. A null cursor is passed on and yields
        // an empty list.
        cursor.use {
            return getInsightListFromCursor(it)
        }
    }

    fun getPelsaTiaToBeSynced(): ArrayList<PelsaTia> {
        // Selects rows whose synced flag is 0, meaning they have not yet been pushed to the cloud.
        val whereClause = "synced =  0"
        val cursor = contentResolver.query(PelsaTiaTable.URI, null, whereClause, null, null)
        val weeklyInsightList = getInsightListFromCursor(cursor)
        // The cursor is only closed if reading it did not throw.
        cursor?.close()
        return weeklyInsightList
    }

    fun insertWeeklyInsight(pelsaTia: PelsaTia): Uri? {
        val contentValues = pelsaTia.contentValues
        return contentResolver.insert(PelsaTiaTable.URI, contentValues)
    }

    fun insertWeeklyBulkInsights(weeklyInsightList: ArrayList<PelsaTia>): Int {
        var contentValuesArray: Array<ContentValues>
        var arrayLength = 0
        // An empty list returns 0 without calling the provider.
        if (weeklyInsightList.size > 0) {
            // The array is sized to the list, and the loop fills every slot before bulkInsert
            // reads it.
            contentValuesArray = arrayOfNulls<ContentValues>(weeklyInsightList.size) as Array<ContentValues>
            for (insight in weeklyInsightList) {
                contentValuesArray[arrayLength++] = insight.contentValues
            }
            return contentResolver.bulkInsert(PelsaTiaTable.URI, contentValuesArray)
        }
        return 0
    }

    fun updateWeeklyInsightForWeek(
            brushingWeekID: String,
            insight: PelsaTia): Int {
        val whereArgs = arrayOf(brushingWeekID)
        // Only the fields in contentValueForUpdate are written, to every row with this week ID.
        return contentResolver.update(PelsaTiaTable.URI, insight.contentValueForUpdate, PelsaTiaTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + "=?", whereArgs)
    }

    fun updateWeeklyInsightForCloud(insight: PelsaTia): Int {
        val contentValues = insight.contentValueForCloudSync
        // The match uses the insight's own week ID, not a separate argument.
        val whereArgs = arrayOf(insight.brushingWeekID)
        return contentResolver.update(PelsaTiaTable.URI, contentValues, PelsaTiaTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID + " =? ", whereArgs)
    }

    private fun getInsightListFromCursor(cursor: Cursor?): ArrayList<PelsaTia> {
        val insightList = ArrayList<PelsaTia>()
        // A null or empty cursor gives an empty list. The cursor starts before the first row, so
        // it needs moveToFirst, and the do-while then reads that row.
        if (cursor != null && cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val insight = PelsaTia()
                insight.range = cursor.getInt(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_RANGE))
                insight.sessionCount = cursor.getInt(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_SESSION_COUNT))
                insight.avgTime = cursor.getFloat(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_TIME))
                insight.avgFrequency = cursor.getFloat(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_FREQUENCY))
                insight.avgScrubbing = cursor.getFloat(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_SCRUBBING))
                insight.avgPressure = cursor.getFloat(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_INSIGHT_AVERAGE_PRESSURE))
                insight.brushingWeekID = cursor.getString(cursor.getColumnIndex(PelsaTiaTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID))
                // Fills the shared base-table columns of the same row.
                getBaseColumnDataFromCursor(insight, cursor)
                insightList.add(insight)
            } while (cursor.moveToNext())
            return insightList
        }
        return insightList
    }

}
