package com.philips.cdp.ohc.utility.datamodel.model.insightgeneric

import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Container to handle Insight related database operations through the content resolver.
 */
class InsightContainer(private val resolver: ContentResolver) {


    /**
     * A null cursor gives an empty list. A non-null cursor is always closed here after every row
     * is read, so callers must not reuse it.
     */
    private fun getInsightListFromCursor(cursor: Cursor?): ArrayList<Insight> {

        val insightGenericList = ArrayList<Insight>()

        if (cursor != null) {

            // moveToFirst is only called when rows exist, so the do/while never reads an empty
            // cursor.
            if (cursor.count > 0) {

                cursor.moveToFirst()
                do {
                    val insightGeneric = Insight()

                    insightGeneric.id = cursor.getInt(cursor.getColumnIndex("_id"))
                    insightGeneric.ruleId = cursor.getString(cursor.getColumnIndex("ruleId"))
                    insightGeneric.timeStamp = cursor.getLong(cursor.getColumnIndex("timeStamp"))
                    insightGeneric.contentFulId = cursor.getString(cursor.getColumnIndex("contentFulId"))
                    insightGeneric.insightVersion = cursor.getInt(cursor.getColumnIndex("insightVersion"))
                    insightGeneric.bucketId = cursor.getString(cursor.getColumnIndex("bucketId"))
                    insightGeneric.firstDayOfWeek = cursor.getInt(cursor.getColumnIndex("firstDayOfWeek"))
                    insightGeneric.version = cursor.getInt(cursor.getColumnIndex("version"))
                    // Flags are stored as integers. Any non-zero value counts as true.
                    insightGeneric.isActive = cursor.getInt(cursor.getColumnIndex("active")) != 0
                    insightGeneric.isSynced = cursor.getInt(cursor.getColumnIndex("synced")) != 0
                    insightGeneric.guid = cursor.getString(cursor.getColumnIndex("dc_id"))
                    insightGenericList.add(insightGeneric)
                } while (cursor.moveToNext())
            }

            cursor.close()
        }

        return insightGenericList
    }

    /**
     * Method to delete insight using  bucket id and time stamp from content provider.
     *
     * @param bucketId
     * Value of bucket id to be removed with variable  bucketId.
     * @param timeStamp
     * Value of time stamp to be removed with variable  timeStamp .
     * @return Value of result of request operation returned with variable result.
     */
    fun deleteInsight(bucketId: String, timeStamp: Long): Int {
        val result: Int
        val whereClause: String = "bucketId = ? AND timeStamp = ? "
        // timeStamp is bound as its decimal text, in the same order as the two placeholders.
        val whereArgs = arrayOf(bucketId, timeStamp.toString())
        result = this.resolver.delete(InsightTable.URI, whereClause, whereArgs)
        return result
    }

    /**
     * Method to get insight using  bucket id and time stamp from content provider.
     *
     * @param bucketId
     * Value of bucket id to get record with variable bucketId.
     * @param timeStamp
     * Value of time stamp to get record with variable timeStamp.
     * @return List of matching insights.
     */
    fun getInsightBasedBucketIdAndTimeStamp(bucketId: String, timeStamp: Long): ArrayList<Insight> {
        val selection = "bucketId = ? AND timeStamp = ? "
        val selectionArgs = arrayOf(bucketId, timeStamp.toString())
        return this.getInsightListFromCursor(this.resolver.query(InsightTable.URI, null, selection, selectionArgs, null))
    }

    /**
     * Method to get insight for given input using input list  of bucket ids and week id.
     *
     * @param bucketIDs
     * Value of string  with variable bucketIDs .
     * @param brushingWeekID
     * Value of string  with variable brushingWeekID.
     * @return Value of insight list  returned with variable insightList.
     */
    fun getInsightFromInsightMapForBucketIDList(bucketIDs: List<String>, brushingWeekID: String): ArrayList<Insight> {
        // Bucket ids are bound as arguments, one placeholder each
        val queryString = "SELECT Insight.* from Insight INNER JOIN WeeklyInsightsBrushingSummaryMap ON Insight.timeStamp == WeeklyInsightsBrushingSummaryMap.timeStamp AND WeeklyInsightsBrushingSummaryMap.WeeklyInsightBrushingWeekID == ? AND Insight.bucketId IN" +
                StringBuilder().append("(").append(bucketIDs.joinToString(",") { "?" }).append(")")
        // Arguments must follow the placeholder order: the week id first, then the bucket ids. For
        // example, ["a","b"] with week "w" gives "IN(?,?)" and arguments ["w","a","b"].
        val selectionArgs = (listOf(brushingWeekID) + bucketIDs).toTypedArray()
        return this.getInsightListFromCursor(this.resolver.query(InsightTable.URI, null, queryString, selectionArgs, null))
    }

    /**
     * Method to get Insight elements which needs to be sent for sync.
     *
     * @return List of  insight list  inserted into content DB with variable insightList.
     */
    fun getInsightToBeSynced(): ArrayList<Insight> {
        // Returns every row whose synced flag is 0, whatever its active state.
        val selection = "synced =  0"
        return this.getInsightListFromCursor(this.resolver.query(InsightTable.URI, null, selection, null, null))
    }

    /**
     * Method will insert multiple insight items to database.
     *
     * @param insightList Insight items in array list form.
     * @return If multiple items are inserted then it will return total number of items inserted otherwise 0.
     */
    fun insertBulkInsights(insightList: ArrayList<Insight>): Int {
        val insertCount: Int
        val insightCount = insightList.size
        var index = 0
        // An empty list returns 0 without calling the provider.
        if (insightCount > 0) {
            // The array is sized to the list, so every slot is filled before bulkInsert.
            val contentValuesArray = arrayOfNulls<ContentValues?>(insightCount)
            for (insight in insightList) {
                contentValuesArray[index] = insight.contentValues
                index++
            }
            insertCount = this.resolver.bulkInsert(InsightTable.URI, contentValuesArray)
        } else {
            insertCount = 0
        }
        return insertCount
    }

    /**
     * Method to insert insight of type generic to content provider.
     *
     * @param insightGeneric
     * Value of insight generic to be inserted with variable insightGeneric.
     * InsightGeneric
     * @return Value of inserted insight generic object Uri returned with variable insightURI.
     */
    fun insertInsightOfTypeGeneric(insightGeneric: Insight): Uri? {
        val insightURI: Uri?
        val contentValues = insightGeneric.contentValues
        insightURI = this.resolver.insert(InsightTable.URI, contentValues)
        return insightURI
    }

    /**
     * Method to reset first day of week and sync state of the insights with the given bucket ids.
     *
     * @param bucketIDs
     * Value of bucket id to be updated with variable bucketIDs.
     * @return Value of number of row updated with variable rowsUpdated.
     */
    fun resetWeeklyInsightFirstDayOfWeek(bucketIDs: List<String>): Int {
        // Setting synced to 0 makes the matched rows appear again in getInsightToBeSynced.
        val rowsUpdated: Int

        val values = ContentValues()
        values.put("firstDayOfWeek", 0)
        values.put("synced", 0)

        // Bucket ids are bound as arguments, one placeholder each
        val whereClause = "bucketId IN " +
                StringBuilder().append("(").append(bucketIDs.joinToString(",") { "?" }).append(")")

        rowsUpdated = this.resolver.update(InsightTable.URI, values, whereClause, bucketIDs.toTypedArray())

        return rowsUpdated
    }

    /**
     * Method to update insight contents to content provider.
     *
     * @param insightGeneric
     * Value of insight to be updated with variable insightGeneric.
     * @return Value of number of row updated with variable rowsUpdated.
     */
    fun updateInsightContents(insightGeneric: Insight): Int {
        val rowsUpdated: Int
        val contentValues = insightGeneric.contentValueForUpdate
        // Matches on _id only, so the Insight must carry the id read from the provider. An Insight
        // built here has id 0.
        val where = "_id = " + insightGeneric.id
        rowsUpdated = this.resolver.update(InsightTable.URI, contentValues, where, null)
        return rowsUpdated
    }

    /**
     * Method to update insight parameters suitable for sending to cloud.
     *
     * @param insight
     * Value of insight to be updated with variable insight.
     * @return Value of rows updated with variable rowUpdate.
     */
    fun updateInsightForCloud(insight: Insight): Int {
        val rowUpdate: Int
        val contentValue = insight.contentValueForCloudSync
        // Like updateInsightContents, this targets a single row by its _id.
        val where = "_id = " + insight.id
        rowUpdate = this.resolver.update(InsightTable.URI, contentValue, where, null)
        return rowUpdate
    }
}
