/*
 * Runs each Insight database operation of InsightContainer as a task through the TaskHandler given
 * to the base class. Each public method writes its arguments into a fresh map from newDataObj
 * under the companion-object keys. It then passes addMessageToTaskHandler a lambda that reads
 * those entries back, casts them and calls the matching InsightContainer method, with
 * onResponseReceive as the callback for the result. Apart from the container, the methods share no
 * state.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightgeneric

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

class InsightContainerHelper constructor(private val insightContainer: InsightContainer, taskHandler: TaskHandler) : BaseContainerHelper(taskHandler) {

    /**
     * Keys for the task map; a method and its lambda must write and read with the same key, or the
     * lambda's cast gets a missing entry.
     */
    companion object {
        const val INSIGHT = "insight"
        const val INSIGHT_LIST = "insightList"
        const val TIME_STAMP = "timeStamp"
        const val BUCKET_IDS = "bucketIds"
        const val BUCKET_ID = "bucketId"
        const val WEEK_ID = "weekId"
    }

    fun deleteInsightUsingBucketIdAndTimeStamp(bucketId: String, timeStamp: Long, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        // These literals equal BUCKET_ID and TIME_STAMP, which the lambda reads, so they must be
        // kept in step with those constants.
        dataFetchTaskData["bucketId"] = bucketId
        dataFetchTaskData["timeStamp"] = timeStamp
        addMessageToTaskHandler(dataFetchTaskData, {
            this.insightContainer.deleteInsight(it[BUCKET_ID] as String, it[TIME_STAMP] as Long)
        }, onResponseReceive)
    }

    fun getInsightFromInsightMap(bucketIDs: ArrayList<String>, brushingWeekID: String, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[BUCKET_IDS] = bucketIDs
        dataFetchTaskData[WEEK_ID] = brushingWeekID
        addMessageToTaskHandler(dataFetchTaskData, {
            // filterIsInstance keeps only the String elements, so any other entry is dropped
            // before the ids are bound as query arguments.
            this.insightContainer.getInsightFromInsightMapForBucketIDList((it[BUCKET_IDS] as ArrayList<*>).filterIsInstance<String>(), it[WEEK_ID] as String)
        }, onResponseReceive)
    }

    fun getInsightToBeSynced(onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        // Nothing is put in the map, since the query takes no arguments.
        addMessageToTaskHandler(dataFetchTaskData, { this.insightContainer.getInsightToBeSynced() }, onResponseReceive)
    }

    fun getInsightUsingBucketIdAndTimeStamp(bucketId: String, timeStamp: Long, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[BUCKET_ID] = bucketId
        dataFetchTaskData[TIME_STAMP] = timeStamp
        addMessageToTaskHandler(dataFetchTaskData, {
            this.insightContainer.getInsightBasedBucketIdAndTimeStamp(it[BUCKET_ID] as String, it[TIME_STAMP] as Long)
        }, onResponseReceive)
    }

    fun resetWeeklyInsightFirstDayOfWeek(bucketIDs: List<String>, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[BUCKET_IDS] = bucketIDs
        addMessageToTaskHandler(dataFetchTaskData, { this.insightContainer.resetWeeklyInsightFirstDayOfWeek((it[BUCKET_IDS] as List<*>).filterIsInstance<String>()) }, onResponseReceive)
    }

    /**
     * The container returns the Uri of the inserted row.
     */
    fun storeInsight(insight: Insight, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[INSIGHT] = insight
        addMessageToTaskHandler(dataFetchTaskData, {
            this.insightContainer.insertInsightOfTypeGeneric(it[INSIGHT] as Insight)
        }, onResponseReceive)
    }


    fun storeInsightInBulk(insightsList: ArrayList<Insight>, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[INSIGHT_LIST] = insightsList
        addMessageToTaskHandler(dataFetchTaskData, {
            // filterIsInstanceTo copies the Insight elements into a new ArrayList; for an empty
            // list the container returns 0 without calling the provider.
            this.insightContainer.insertBulkInsights((it[INSIGHT_LIST] as ArrayList<*>).filterIsInstanceTo(ArrayList<Insight>()))
        }, onResponseReceive)
    }

    /**
     * The row is matched by id, and a new Insight keeps id 0, so pass an insight read back from a
     * query.
     */
    fun updateInsightContents(insight: Insight, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[INSIGHT] = insight
        addMessageToTaskHandler(dataFetchTaskData, {
            this.insightContainer.updateInsightContents(it[INSIGHT] as Insight)
        }, onResponseReceive)
    }

    /**
     * Writes the insight's contentValueForCloudSync to the row with its id.
     */
    fun updateMomentToSyncValues(insight: Insight, onResponseReceive: (Any) -> Unit) {
        val dataFetchTaskData = newDataObj
        dataFetchTaskData[INSIGHT] = insight
        addMessageToTaskHandler(dataFetchTaskData, {
            this.insightContainer.updateInsightForCloud(it[INSIGHT] as Insight)
        }, onResponseReceive)
    }
}
