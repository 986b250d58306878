/*
 * Wraps InsightSessionMapContainer calls so that each one is handed to the inherited
 * addMessageToTaskHandler. Each public method puts its argument into a newDataObj map under one of
 * the companion keys. It then passes a lambda that reads the value back out of that map and calls
 * the matching container method, and it passes the caller's onResponseReceive in the same call.
 */
package com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap

import com.philips.cdp.ohc.utility.datamodel.model.BaseContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.TaskHandler

class InsightSessionMapContainerHelper(private val insightSessionMapContainer: InsightSessionMapContainer, taskHandler: TaskHandler) : BaseContainerHelper(taskHandler) {

    companion object {
        /**
         * These keys only label values in the data map; SESSION_TIME_STAMP has the same text as
         * the table's session column but is not used as a column here.
         */
        const val INSIGHT_SESSION_MAP = "insightSessionSummary"
        const val INSIGHT_SESSION_MAP_LIST = "insightsSessionSummaryList"
        const val SESSION_TIME_STAMP = "session_timestamp"
    }

    fun getInsightMapUsingSessionTimeStamp(timeStamp: String, onResponseReceive: (param: Any) -> Unit) {
        val dataMap = newDataObj
        dataMap.put(SESSION_TIME_STAMP, timeStamp)
        addMessageToTaskHandler(dataMap, { map: Map<String, Any> ->
            insightSessionMapContainer.getInsightMapBasedSessionTimeStamp(map[SESSION_TIME_STAMP] as String)
        }, onResponseReceive)
    }


    fun getSessionInsightsToBeSynced(onResponseReceive: (param: Any) -> Unit) {
        // This query needs no input, so the fresh data map is passed on unchanged.
        addMessageToTaskHandler(newDataObj, { map: Map<String, Any?> ->
            insightSessionMapContainer.getSessionInsightToBeSynced()
        }, onResponseReceive)
    }

    fun storeInsight(insight: InsightSessionMap, onResponseReceive: (param: Any) -> Unit) {
        val dataMap = newDataObj
        dataMap.put(INSIGHT_SESSION_MAP, insight)
        addMessageToTaskHandler(dataMap, { map: Map<String, Any> ->
            insightSessionMapContainer.insertSessionInsight(map[INSIGHT_SESSION_MAP] as InsightSessionMap)
        }, onResponseReceive)
    }

    fun storeInsightInBulk(insightsList: ArrayList<InsightSessionMap>, onResponseReceive: (param: Any) -> Unit) {
        val dataMap = newDataObj
        dataMap.put(INSIGHT_SESSION_MAP_LIST, insightsList)
        addMessageToTaskHandler(dataMap, { map: Map<String, Any?> ->
            val objList = map[INSIGHT_SESSION_MAP_LIST] as ArrayList<*>
            val sessionInsightMapList = arrayListOf<InsightSessionMap>()
            for (obj in objList) {
                if (obj is InsightSessionMap) {
                    sessionInsightMapList.add(obj)
                }
            }
            insightSessionMapContainer.insertBulkSessionInsight(sessionInsightMapList)
        }, onResponseReceive)
    }


    fun updateSessionInsightMapForCloud(insight: InsightSessionMap, onResponseReceive: (param: Any) -> Unit) {
        val dataMap = newDataObj
        dataMap.put(INSIGHT_SESSION_MAP, insight)
        addMessageToTaskHandler(dataMap, { map: Map<String, Any> ->
            insightSessionMapContainer.updateSessionInsightMapForCloud(map[INSIGHT_SESSION_MAP] as InsightSessionMap)
        }, onResponseReceive)
    }
}
