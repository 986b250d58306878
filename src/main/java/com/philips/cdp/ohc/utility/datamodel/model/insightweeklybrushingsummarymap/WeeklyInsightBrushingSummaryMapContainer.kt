/*
 * Reads and writes rows of the weekly brushing summary insight map through a ContentResolver at
 * the table's URI, where a row is picked out by the pair of brushing week ID and insight
 * timestamp. Callers insert single rows or batches, fetch the rows whose synced column is 0, then
 * update or delete rows by that pair. updateWeeklySummaryInsightTimestamp also puts synced back to
 * 0, so that row is fetched again as unsynced. Query results pass through one private cursor
 * reader that builds the model objects.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainer

class WeeklyInsightBrushingSummaryMapContainer(private val contentResolver: ContentResolver) :
    BaseContainer() {
    /**
     * Builds one model object per cursor row, filling the week ID and timestamp here and passing
     * the object and cursor to getBaseColumnDataFromCursor for the rest; an empty cursor gives an
     * empty list, not null, and the cursor is left open for the caller to close.
     */
    private fun getInsightMapListFromCursor(cursor: Cursor): ArrayList<WeeklyInsightBrushingSummaryMap> {
        val weeklyInsightBrushingSummaryMapList: ArrayList<WeeklyInsightBrushingSummaryMap> =
            ArrayList<WeeklyInsightBrushingSummaryMap>()
        if (cursor.getCount() > 0) {
            cursor.moveToFirst()
            do {
                val weeklyInsightBrushingSummaryMap: WeeklyInsightBrushingSummaryMap =
                    WeeklyInsightBrushingSummaryMap()
                weeklyInsightBrushingSummaryMap.setBrushingWeekID(
                    (cursor.getString(
                        cursor.getColumnIndex(
                            WeeklyInsightBrushingSummaryMapTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID
                        )
                    ))
                )
                weeklyInsightBrushingSummaryMap.setInsightTimestamp(
                    (cursor.getLong(cursor.getColumnIndex(WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP)))
                )
                getBaseColumnDataFromCursor(weeklyInsightBrushingSummaryMap, cursor)
                weeklyInsightBrushingSummaryMapList.add(weeklyInsightBrushingSummaryMap)
            } while (cursor.moveToNext())
        }
        return weeklyInsightBrushingSummaryMapList
    }

    fun deleteInsightMap(brushingWeekID: String, timeStamp: Long): Int {
        // Week ID and timestamp must both match, so other rows of the same week with another
        // timestamp stay; the timestamp goes in as its decimal string, for example 1700 becomes
        // "1700", and the count of deleted rows is returned.
        val whereClause: String = WeeklyInsightBrushingSummaryMapTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID +
                " = ? AND " + WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP + " = ? "
        val whereArgs: Array<String?> =
            arrayOf<String?>(brushingWeekID, java.lang.Long.toString(timeStamp))
        return contentResolver.delete(
            WeeklyInsightBrushingSummaryMapTable.URI,
            whereClause,
            whereArgs
        )
    }

    /**
     * Returns null only when the provider gives no cursor; otherwise it returns a list, possibly
     * empty, of rows with synced equal to 0, and the cursor is closed after the list is built.
     */
    fun getWeeklyBrushingSummaryInsightsToSync(): ArrayList<WeeklyInsightBrushingSummaryMap>? {
        val cursor: Cursor? = contentResolver.query(
            WeeklyInsightBrushingSummaryMapTable.URI, null,
            "synced =  0",
            null, null
        )
        var weeklyInsightBrushingSummaryMapList: ArrayList<WeeklyInsightBrushingSummaryMap>? = null
        if (cursor != null) {
            weeklyInsightBrushingSummaryMapList = getInsightMapListFromCursor(cursor)
        }
        cursor?.close()
        return weeklyInsightBrushingSummaryMapList
    }

    /**
     * Copies each model's contentValues into an array in list order and sends them in one
     * bulkInsert call, returning the count the provider reports; an empty list returns 0 without
     * calling the provider.
     */
    fun insertWeeklyBulkInsights(weeklyInsightBrushingSummaryMap: ArrayList<WeeklyInsightBrushingSummaryMap>): Int {
        val contentValuesListSize = weeklyInsightBrushingSummaryMap.size
        if (contentValuesListSize > 0) {
            val contentValues = arrayOfNulls<ContentValues>(contentValuesListSize)

            var index = 0
            for (value in weeklyInsightBrushingSummaryMap) {
                contentValues[index++] = value.contentValues
            }
            return contentResolver.bulkInsert(
                WeeklyInsightBrushingSummaryMapTable.URI,
                contentValues
            )
        }
        return 0
    }

    fun insertWeeklyInsightSummary(weeklyInsightBrushingSummaryMap: WeeklyInsightBrushingSummaryMap): Uri? {
        return contentResolver.insert(
            WeeklyInsightBrushingSummaryMapTable.URI,
            weeklyInsightBrushingSummaryMap.contentValues
        )
    }

    fun updateWeeklySummaryInsightTimestamp(
        brushingWeekID: String,
        oldTimeStamp: Long,
        newTimeStamp: Long
    ): Int {
        // The new timestamp replaces the old one and synced is set to 0, so the row shows up again
        // in getWeeklyBrushingSummaryInsightsToSync.
        val contentValues = ContentValues()
        contentValues.put(WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP, newTimeStamp)
        contentValues.put(
            "synced",
            0
        )
        // The old timestamp selects the row; after the update the row no longer matches it, so a
        // second call with the same old value changes nothing.
        val whereClause: String = WeeklyInsightBrushingSummaryMapTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID +
                " = ? AND " + WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP + " = ? "
        val whereArgs: Array<String?> =
            arrayOf<String?>(brushingWeekID, java.lang.Long.toString(oldTimeStamp))
        return contentResolver.update(
            WeeklyInsightBrushingSummaryMapTable.URI,
            contentValues,
            whereClause,
            whereArgs
        )
    }

    /**
     * Writes the model's contentValueForCloudSync over the row found by the model's own week ID
     * and timestamp and returns the number of rows changed.
     */
    fun updateWeeklysummaryInsightForCloud(insight: WeeklyInsightBrushingSummaryMap): Int {
        val values: ContentValues = insight.contentValueForCloudSync
        val whereClause: String = WeeklyInsightBrushingSummaryMapTable.COLUMN_WEEKLY_BRUSHING_WEEK_ID +
                " = ? AND " + WeeklyInsightBrushingSummaryMapTable.INSIGHT_TIMESTAMP + " = ? "
        val whereArgs: Array<String?> = arrayOf<String?>(
            insight.getBrushingWeekID(),
            java.lang.Long.toString(insight.getInsightTimestamp())
        )
        return contentResolver.update(
            WeeklyInsightBrushingSummaryMapTable.URI,
            values,
            whereClause,
            whereArgs
        )
    }
}
