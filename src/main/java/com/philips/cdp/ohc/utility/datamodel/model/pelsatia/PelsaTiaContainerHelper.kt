package com.philips.cdp.ohc.utility.datamodel.model.pelsatia

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

/**
 * Each call queues its database work on the task handler. The result reaches onResponseReceive as
 * Any, and the caller must cast it.
 */
internal class PelsaTiaContainerHelper(private val pelsaTiaContainer: PelsaTiaContainer,
                                            taskHandler: TaskHandler) : BaseContainerHelper(taskHandler) {

    fun deleteWeeklyForRange(brushingWeekID: String, onResponseReceive: (response: Any) -> Unit) {
        // Arguments travel in the data map under the companion keys. The lambda casts them back,
        // so the key and type used here must match the read.
        val data = newDataObj
        data[WEEK_ID] = brushingWeekID
        addMessageToTaskHandler(data, {
            pelsaTiaContainer.deleteWeeklyInsight((it[WEEK_ID]) as String)
        }, onResponseReceive)
    }

    fun getWeeklyInsightsToBeSynced(onResponseReceive: (response: Any) -> Unit) {
        addMessageToTaskHandler(newDataObj, { pelsaTiaContainer.getPelsaTiaToBeSynced() }, onResponseReceive)
    }

    fun getWeeklyInsightForWeekId(brushingWeekID: String, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_ID] = brushingWeekID
        addMessageToTaskHandler(data, {
            pelsaTiaContainer.getInsightForWeekID((it[WEEK_ID]) as String)
        }, onResponseReceive)
    }

    fun storeWeeklyInsight(weekInsight: PelsaTia, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_INSIGHT] = weekInsight
        addMessageToTaskHandler(data, {
            pelsaTiaContainer.insertWeeklyInsight((it[WEEK_INSIGHT]) as PelsaTia)
        }, onResponseReceive)
    }

    fun updateMomentsPelsaTiaToSync(pelsaTia: PelsaTia, onResponseReceive: (response: Any) -> Unit) {
        // The insight is captured directly by the lambda rather than passed through the data map.
        addMessageToTaskHandler(newDataObj, { pelsaTiaContainer.updateWeeklyInsightForCloud(pelsaTia) }, onResponseReceive)
    }

    fun updateInsightsforWeekId(brushingWeekID: String, weekInsight: PelsaTia, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_ID] = brushingWeekID
        data[WEEK_INSIGHT] = weekInsight
        addMessageToTaskHandler(data, {
            val weekID = (it[WEEK_ID]) as String
            val insight = it[WEEK_INSIGHT] as PelsaTia
            pelsaTiaContainer.updateWeeklyInsightForWeek(weekID, insight)
        }, onResponseReceive)
    }

    fun insertBulkWeeklyInsight(weekInsightList: ArrayList<PelsaTia>, onResponseReceive: (response: Any) -> Unit) {
        val data = newDataObj
        data[WEEK_INSIGHT_LIST] = weekInsightList
        addMessageToTaskHandler(data, {
            // The element type is erased, so the list is read as ArrayList<*>. Entries that are
            // not PelsaTia are silently dropped before the insert.
            val dmList = (it[WEEK_INSIGHT_LIST] as ArrayList<*>)
            val weekList: ArrayList<PelsaTia> = ArrayList()
            for (dm in dmList)
                if (dm is PelsaTia) weekList.add(dm)
            pelsaTiaContainer.insertWeeklyBulkInsights(weekList)
        }, onResponseReceive)
    }

    companion object {
        const val WEEK_INSIGHT = "weekInsight"
        const val WEEK_ID = "weekID"
        const val WEEK_INSIGHT_LIST = "weekInsightList"
    }
}
