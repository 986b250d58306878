/*
 * Wraps each WeeklyInsightContainer call in a task posted through the inherited
 * addMessageToTaskHandler, together with the caller's onResponseReceive callback. Most methods
 * first copy their arguments into a fresh newDataObj map under the companion's keys. The task
 * lambda then reads those values back out of the map, casts them and calls the container. The
 * lambda's value is the container's result, such as a row count, a list or a URI. Two methods skip
 * the map and let the lambda capture their argument directly.
 */
package com.philips.cdp.ohc.utility.datamodel.model.pelsatia

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

internal class WeeklyInsightContainerHelper(private val weeklyInsightContainer: WeeklyInsightContainer,
                                            taskHandler: TaskHandler) : BaseContainerHelper(taskHandler) {

    fun deleteWeeklyForRange(brushingWeekID: String, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        // The key written here must match the one the lambda reads, or the cast on the missing
        // value fails.
        data[WEEK_ID] = brushingWeekID
        addMessageToTaskHandler(data, {
            weeklyInsightContainer.deleteWeeklyInsight((it[WEEK_ID]) as String)
        }, onResponseReceive)
    }

    fun getWeeklyInsightsToBeSynced(onResponseReceive: (response: Any) -> Unit) {
        // Nothing is put in the map, and the lambda ignores it and returns the rows whose synced
        // flag is 0.
        addMessageToTaskHandler(newDataObj, { weeklyInsightContainer.getWeeklyInsightToBeSynced() }, onResponseReceive)
    }

    fun getWeeklyInsightForWeekId(brushingWeekID: String, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_ID] = brushingWeekID
        addMessageToTaskHandler(data, {
            weeklyInsightContainer.getInsightForWeekID((it[WEEK_ID]) as String)
        }, onResponseReceive)
    }

    fun storeWeeklyInsight(weekInsight: WeeklyInsight, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_INSIGHT] = weekInsight
        addMessageToTaskHandler(data, {
            // Yields the inserted row's URI, or null.
            weeklyInsightContainer.insertWeeklyInsight((it[WEEK_INSIGHT]) as WeeklyInsight)
        }, onResponseReceive)
    }

    fun updateMomentsWeeklyInsightToSync(weeklyInsight: WeeklyInsight, onResponseReceive: (response: Any) -> Unit) {
        // The insight is captured by the lambda rather than stored in the map, and rows are
        // matched by its own brushingWeekID.
        addMessageToTaskHandler(newDataObj, { weeklyInsightContainer.updateWeeklyInsightForCloud(weeklyInsight) }, onResponseReceive)
    }

    fun updateInsightsforWeekId(brushingWeekID: String, weekInsight: WeeklyInsight, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        // The week ID used for matching is stored apart from the insight, so it may differ from
        // the insight's own brushingWeekID.
        data[WEEK_ID] = brushingWeekID
        data[WEEK_INSIGHT] = weekInsight
        addMessageToTaskHandler(data, {
            val weekID = (it[WEEK_ID]) as String
            val insight = it[WEEK_INSIGHT] as WeeklyInsight
            weeklyInsightContainer.updateWeeklyInsightForWeek(weekID, insight)
        }, onResponseReceive)
    }

    fun insertBulkWeeklyInsight(weekInsightList: ArrayList<WeeklyInsight>, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_INSIGHT_LIST] = weekInsightList
        addMessageToTaskHandler(data, {
            // The element type is erased, so the list is read as ArrayList<*>. Entries that are
            // not WeeklyInsight are silently dropped before the insert.
            val dmList = (it[WEEK_INSIGHT_LIST] as ArrayList<*>)
            val weekList: ArrayList<WeeklyInsight> = ArrayList()
            for (dm in dmList)
                if (dm is WeeklyInsight) weekList.add(dm)
            // If no entry survives the filter, the container returns 0 without touching the
            // provider.
            weeklyInsightContainer.insertWeeklyBulkInsights(weekList)
        }, onResponseReceive)
    }

    /**
     * Keys shared by the methods that fill the data map and the lambdas that read it back.
     */
    companion object {
        const val WEEK_INSIGHT = "weekInsight"
        const val WEEK_ID = "weekID"
        const val WEEK_INSIGHT_LIST = "weekInsightList"
    }
}
