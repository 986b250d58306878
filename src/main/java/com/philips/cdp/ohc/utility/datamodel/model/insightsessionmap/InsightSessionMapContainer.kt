/*
 * Reads and writes InsightSessionMap rows through the ContentResolver at
 * InsightSessionMapTable.URI. Both queries turn their cursor into a list with
 * getInsightMapListFromCursor and close it afterwards. Inserts send each object's contentValues,
 * and the cloud update sends getContentValueForCloudSync for the row matched by its id.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.philips.cdp.ohc.utility.datamodel.model.BaseContainer

class InsightSessionMapContainer(private val contentResolver: ContentResolver) : BaseContainer() {

    /**
     * Builds one InsightSessionMap per cursor row from _id and both timestamp columns, then hands
     * the cursor to the inherited getBaseColumnDataFromCursor; an empty cursor yields an empty
     * list. The cursor is left open for the caller to close.
     */
    private fun getInsightMapListFromCursor(cursor: Cursor): ArrayList<InsightSessionMap> {
        val sessionInsightMapList = arrayListOf<InsightSessionMap>()
        if (cursor.count > 0) {
            cursor.moveToFirst()
            do {
                val insightSessionMap = InsightSessionMap()
                insightSessionMap.id = cursor.getInt(cursor.getColumnIndex("_id"))
                insightSessionMap.insightTimestamp = cursor.getLong(cursor.getColumnIndex(InsightSessionMapTable.INSIGHT_TIMESTAMP))
                insightSessionMap.sessionTimestamp = cursor.getLong(cursor.getColumnIndex(InsightSessionMapTable.COLUMN_SESSION_TIMESTAMP))
                getBaseColumnDataFromCursor(insightSessionMap, cursor)
                sessionInsightMapList.add(insightSessionMap)
            } while (cursor.moveToNext())
        }

        return sessionInsightMapList
    }

    fun getInsightMapBasedSessionTimeStamp(timeStamp: String): ArrayList<InsightSessionMap> {
        var insightMap = arrayListOf<InsightSessionMap>()
        val selectionArgs = arrayOf(timeStamp)
        // The timestamp text is bound to the placeholder as a selection argument rather than
        // joined into the SQL.
        val cursor = contentResolver.query(InsightSessionMapTable.URI, null, InsightSessionMapTable.COLUMN_SESSION_TIMESTAMP + " = ? ", selectionArgs, null)
        if (cursor != null) {
            insightMap = getInsightMapListFromCursor(cursor)
            cursor.close()
        }
        // A null cursor gives an empty list here, unlike getSessionInsightToBeSynced, which
        // returns null in that case.
        return insightMap
    }

    fun getSessionInsightToBeSynced(): ArrayList<InsightSessionMap>? {
        val cursor = contentResolver.query(InsightSessionMapTable.URI, null, "synced =  0", null, null)
        var insightList: ArrayList<InsightSessionMap>? = null
        if (cursor != null) {
            insightList = getInsightMapListFromCursor(cursor)
        }
        cursor?.close()
        return insightList
    }

    fun insertBulkSessionInsight(insightList: ArrayList<InsightSessionMap>): Int {
        val count = insightList.size
        var inserted = 0
        // An empty list returns 0 without calling bulkInsert; otherwise the array is filled in
        // list order, and the returned count is whatever bulkInsert reports.
        if (count > 0) {
            val valuesArray = arrayOfNulls<ContentValues>(count)
            var index = 0
            for (groupItem in insightList) {
                valuesArray[index++] = groupItem.contentValues
            }
            inserted = contentResolver.bulkInsert(InsightSessionMapTable.URI, valuesArray)
        }
        return inserted
    }

    fun insertSessionInsight(insightSessionMap: InsightSessionMap): Uri? {
        val sessionInsightMapUri = contentResolver.insert(InsightSessionMapTable.URI, insightSessionMap.contentValues)
        return sessionInsightMapUri
    }


    fun updateSessionInsightMapForCloud(insight: InsightSessionMap): Int {
        val contentValues = insight.getContentValueForCloudSync()
        // The where clause is built from the id, so an object with id 7 updates only the row
        // matching "_id = 7"; the result is the number of rows changed.
        val whereClause = "_id = " + insight.id
        return contentResolver.update(InsightSessionMapTable.URI, contentValues, whereClause, null)
    }


}
