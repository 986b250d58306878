/*
 * Queues each container operation on a TaskHandler instead of calling the container directly.
 * Every public method gets a data object from newDataObj, stores its arguments under the companion
 * keys, and hands addMessageToTaskHandler a lambda that reads them back, calls the matching
 * WeeklyInsightBrushingSummaryMapContainer method and returns its result, with onResponseReceive
 * passed along as the callback. The keys written and the casts in each lambda must agree, or the
 * cast fails at run time.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

class WeeklyInsightBrushingSummaryMapContainerHelper(
    private val weeklyInsightBrushingSummaryMapContainer: WeeklyInsightBrushingSummaryMapContainer,
    taskHandler: TaskHandler
) :
    BaseContainerHelper(taskHandler) {
    /**
     * The lambda casts the stored timestamp back to Long, which holds only because a Long argument
     * is stored; changing the parameter type means changing that cast too.
     */
    fun deleteInsightMap(
        brushingWeekID: String, timeStamp: Long,
        onResponseReceive: (Any?) -> Unit
    ) {
        val dataObject = newDataObj

        dataObject.put(INSIGHT_BRUSHING_WEEK_ID, brushingWeekID)
        dataObject.put(INSIGHT_TIMESTAMP, timeStamp)

        addMessageToTaskHandler(
            dataObject,
            { data ->
                val weekID: String =
                    data[INSIGHT_BRUSHING_WEEK_ID] as String
                val timestamp =
                    data[INSIGHT_TIMESTAMP] as Long
                weeklyInsightBrushingSummaryMapContainer.deleteInsightMap(weekID, timestamp)
            },
            onResponseReceive
        )
    }

    /**
     * No arguments are stored; the lambda returns the container's list, which is null when the
     * query yields no cursor.
     */
    fun getWeeklyBrushingSummaryInsightsToBeSynced(onResponseReceive: (Any?) -> Unit) {
        val dataObject = newDataObj
        addMessageToTaskHandler(
            dataObject,
            {
                weeklyInsightBrushingSummaryMapContainer.getWeeklyBrushingSummaryInsightsToSync()
            },
            onResponseReceive
        )
    }

    /**
     * The insight is stored under INSIGHT_WEEKLY_SUMMARY and the lambda returns the Uri that
     * insertWeeklyInsightSummary gives back.
     */
    fun storeInsight(
        insight: WeeklyInsightBrushingSummaryMap,
        onResponseReceive: (Any?) -> Unit
    ) {
        val dataObject = newDataObj
        dataObject.put(
            INSIGHT_WEEKLY_SUMMARY,
            insight
        )

        addMessageToTaskHandler(
            dataObject,
            { data ->
                val weeklyBrushingSummaryInsightMapper =
                    data[INSIGHT_WEEKLY_SUMMARY] as WeeklyInsightBrushingSummaryMap
                weeklyInsightBrushingSummaryMapContainer.insertWeeklyInsightSummary(
                    weeklyBrushingSummaryInsightMapper
                )
            },
            onResponseReceive
        )
    }

    /**
     * The list is stored as is and read back as ArrayList<*>, so each element's type is checked
     * before the bulk insert; for example, a list of three maps leads to one bulk insert of three
     * rows.
     */
    fun storeInsightInBulk(
        insightsList: ArrayList<WeeklyInsightBrushingSummaryMap>,
        onResponseReceive: (Any?) -> Unit
    ) {
        val dataObject = newDataObj
        dataObject.put(INSIGHT_WEEKLY_SUMMARY_LIST, insightsList)

        addMessageToTaskHandler(
            dataObject,
            { data ->
                val insightsList =
                    data[INSIGHT_WEEKLY_SUMMARY_LIST] as ArrayList<*>

                // Elements that are not WeeklyInsightBrushingSummaryMap are dropped. If none
                // remain, 0 rows are inserted.
                val insightsFetched: ArrayList<WeeklyInsightBrushingSummaryMap> =
                    ArrayList()

                for (currentData in insightsList) {
                    if (currentData is WeeklyInsightBrushingSummaryMap) {
                        insightsFetched.add(currentData)
                    }
                }
                weeklyInsightBrushingSummaryMapContainer.insertWeeklyBulkInsights(
                    insightsFetched
                )
            },
            onResponseReceive
        )
    }

    /**
     * Unlike the other methods, nothing is put into the data object; the lambda captures
     * weeklyBrushingSummaryInsight directly and passes it to updateWeeklysummaryInsightForCloud.
     */
    fun updateWeeklyBrushingSummaryInsightAfterSync(
        weeklyBrushingSummaryInsight: WeeklyInsightBrushingSummaryMap,
        onResponseReceive: (Any?) -> Unit
    ) {
        val dataObject = newDataObj

        addMessageToTaskHandler(
            dataObject,
            {
                weeklyInsightBrushingSummaryMapContainer.updateWeeklysummaryInsightForCloud(
                    weeklyBrushingSummaryInsight
                )
            },
            onResponseReceive
        )
    }

    fun updateWeeklySummaryInsightTimestamp(
        brushingWeekID: String, oldTimeStamp: Long,
        newTimeStamp: Long, onResponseReceive: (Any?) -> Unit
    ) {
        // The old timestamp needs its own key because INSIGHT_TIMESTAMP carries the new one here;
        // swapping the two keys would make the update search by the new timestamp and hit a
        // different row or none.
        val dataObject = newDataObj
        dataObject.put(INSIGHT_BRUSHING_WEEK_ID, brushingWeekID)
        dataObject.put(INSIGHT_TIMESTAMP_OLD, oldTimeStamp)
        dataObject.put(INSIGHT_TIMESTAMP, newTimeStamp)

        addMessageToTaskHandler(dataObject, { data ->
            val id =
                data[INSIGHT_BRUSHING_WEEK_ID] as String
            val oldTimeStamp =
                data[INSIGHT_TIMESTAMP_OLD] as Long
            val newTimeStamp =
                data[INSIGHT_TIMESTAMP] as Long
            weeklyInsightBrushingSummaryMapContainer.updateWeeklySummaryInsightTimestamp(
                id, oldTimeStamp, newTimeStamp
            )
        }, onResponseReceive)
    }

    /**
     * Keys into the data object; the week ID and INSIGHT_TIMESTAMP keys are shared by the delete
     * and timestamp-update methods, and each key only has to differ from the others used in the
     * same object.
     */
    companion object {
        const val INSIGHT_BRUSHING_WEEK_ID: String = "insightBrushingWeekId"
        const val INSIGHT_TIMESTAMP: String = "insightTimestamp"
        const val INSIGHT_TIMESTAMP_OLD: String = "oldInsightTimestamp"
        const val INSIGHT_WEEKLY_SUMMARY: String = "pelsaTiaSummary"
        const val INSIGHT_WEEKLY_SUMMARY_LIST: String = "insightList"
    }
}
