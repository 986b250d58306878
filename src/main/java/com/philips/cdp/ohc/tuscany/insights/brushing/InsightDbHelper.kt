/*
 * Reads and writes brushing insights through four container helpers, and every result arrives
 * through a callback. Insights are tied to sessions by InsightSessionMap rows and to brushing
 * weeks by WeeklyInsightBrushingSummaryMap rows. In both link types the insight's timestamp is the
 * join key, so writers give linked rows the same timestamp, and updates move it in both the
 * insight and the weekly map. Lookups chain callbacks: session timestamp leads to a map row, the
 * map row leads to an insight, and the insight gives the contentful id. Some paths never call
 * their callback when nothing matches.
 */
package com.philips.cdp.ohc.tuscany.insights.brushing

import android.net.Uri
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightContainerHelper
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.Calendar
import java.util.Date

class InsightDbHelper internal constructor(
    private val insightContainerHelper: InsightContainerHelper,
    private val insightSessionMapContainerHelper: InsightSessionMapContainerHelper,
    private val weeklyInsightBrushingSummaryMapContainerHelper: WeeklyInsightBrushingSummaryMapContainerHelper,
    private val weeklyInsightContainerHelper: WeeklyInsightContainerHelper,
) {

    companion object

    /**
     * Resolves the contentful id of the bucketId insight linked to the session at timestamp. The
     * timestamp is passed as a string to find the session map row, and that row's insight
     * timestamp selects the insight. Calls back with null when either lookup finds nothing.
     */
    fun getContentfulIdForSession(
        bucketId: String,
        timestamp: Long,
        getCallback: CallContentFulIdAction
    ) {
        insightSessionMapContainerHelper.getInsightMapUsingSessionTimeStamp(timestamp.toString()) {
            val insightsFroDb = it as ArrayList<*>
            log("getInsightFromDBForTimeStamp size :" + it.size)
            if (insightsFroDb.isEmpty()) {
                getCallback.invoke(null)
            } else {
                getInsightId(insightsFroDb, bucketId, getCallback)
            }
        }
    }

    private fun getInsightId(
        insightsFroDBNew: List<*>,
        bucketId: String,
        getCallback: CallContentFulIdAction
    ) {
        // When several insights were mapped to the same session timestamp, only the first row is
        // used.
        val insightSessionMap = insightsFroDBNew.first() as InsightSessionMap
        insightContainerHelper.getInsightUsingBucketIdAndTimeStamp(
            bucketId,
            insightSessionMap.insightTimestamp
        ) {
            val insightsFroDB = it as ArrayList<*>
            if (insightsFroDB.isEmpty()) {
                getCallback.invoke(null)
            } else {
                // Only the first matching insight is used, and its contentFulId is passed on
                // unchanged, null included.
                val insight = insightsFroDB.first() as Insight
                getCallback.invoke(insight.contentFulId)
            }
        }
    }

    /**
     * Queries the insights for the given buckets in one brushing week and keeps only the elements
     * that are Insight instances. The shared week lookup behind getInsightsForWeek,
     * getContentfulIdForBucket and deleteInsight.
     */
    private fun fetchInsights(
        brushingWeekID: String,
        bucketIds: ArrayList<String>,
        getCallback: InsightAction
    ) {
        insightContainerHelper.getInsightFromInsightMap(
            bucketIds,
            brushingWeekID
        ) { iterable ->
            val insightsFroDB = iterable as ArrayList<*>
            getCallback.invoke(insightsFroDB.filterIsInstance<Insight>() as ArrayList<Insight>)
        }
    }


    fun getInsightsForWeek(
        brushingWeekID: String,
        bucketIds: ArrayList<String>,
        getCallback: InsightAction
    ) {
        fetchInsights(brushingWeekID, bucketIds) { insightList ->
            getCallback(insightList)
        }
    }

// API to get specific Contentful ID for a bucket ID
    fun getContentfulIdForBucket(
        brushingWeekID: String,
        bucketId: String,
        getCallback: CallContentFulIdAction
    ) {
        // Uses the last insight found, and only when its stored firstDayOfWeek equals the current
        // Calendar's. Otherwise the callback is not called at all. For example, an insight stored
        // with Calendar.SUNDAY (1) read on a device now using Calendar.MONDAY (2) produces no
        // callback.
        fetchInsights(brushingWeekID, arrayListOf(bucketId)) { insightList ->
            if (insightList.isNotEmpty() &&
                insightList.last().firstDayOfWeek == Calendar.getInstance().firstDayOfWeek
            ) {
                getCallback.invoke(insightList.last().contentFulId!!)
            }
        }
    }

    /**
     * Works as an upsert keyed by weekId: it tries an update first and stores a new row only when
     * the update reports 0 affected rows. The first save for a week updates 0 rows and inserts
     * one. A later save updates 1 row and inserts nothing.
     */
    fun saveWeeklyAverages(
        avgFreq: Float,
        avgPres: Float,
        avgTime: Float,
        avgScrub: Float,
        weekId: String
    ) {

        val weeklyInsight = WeeklyInsight()
        weeklyInsight.avgFrequency = avgFreq
        weeklyInsight.avgPressure = avgPres
        weeklyInsight.avgTime = avgTime
        weeklyInsight.avgScrubbing = avgScrub
        weeklyInsight.brushingWeekID = weekId

        weeklyInsightContainerHelper.updateInsightsforWeekId(weekId, weeklyInsight) {
            if (it == 0) {
                weeklyInsightContainerHelper.storeWeeklyInsight(
                    weeklyInsight
                ) {
                    log("stored Weekly Averages :${it as Uri}")
                }
            }
        }
    }

    private fun log(message: String) {
        TuscanyLog.i("InsightDBHelper", message)
    }

    /**
     * Writes an insight and its session map row. Unlike insertInsight, no firstDayOfWeek is passed
     * and no weekly summary map row is written.
     */
    fun storeInsightWithSession(
        bucketId: String,
        ruleId: String,
        contentfulId: String,
        sessionTimeStamp: Long
    ) {
        // Used as both the insight's timestamp and the map row's insightTimestamp, which is the
        // value getInsightId later searches by.
        val timeStamp = Date().time

        val insight = Insight(bucketId, ruleId, contentfulId, timeStamp)

        val insightSessionMap = InsightSessionMap()
        insightSessionMap.insightTimestamp = timeStamp
        insightSessionMap.sessionTimestamp = sessionTimeStamp

        // The two stores are issued one after the other without waiting on each other's callbacks.
        insightContainerHelper.storeInsight(insight) {
            if (it != null) {
                log("storeInsight :${it as Uri}")
            }
        }
        insightSessionMapContainerHelper.storeInsight(insightSessionMap) {
            if (it != null) {
                log("storeInsightSessionMap :${it as Uri}")
            }
        }
    }



    /**
     * Inserts a new insight when the bucket has none in this week. Otherwise it repoints every
     * matching insight to contentfulId. saveCallback runs once these writes have been issued,
     * without waiting for their own callbacks.
     */
    fun saveContentfulIdIfNeeded(
        bucketId: String,
        ruleId: String,
        contentfulId: String,
        brushingWeekID: String,
        saveCallback: () -> Unit
    ) {
        insightContainerHelper.getInsightFromInsightMap(arrayListOf(bucketId), brushingWeekID) {
            val insightsFroDB = it as ArrayList<*>
            if (insightsFroDB.isEmpty()) {
                log("saving contenful IDs $contentfulId")
                insertInsight(bucketId, ruleId, contentfulId, brushingWeekID)
            } else {
                for (insight in insightsFroDB) {
                    log("Updating contentful IDs $contentfulId")
                    updateInsightContentfulId(contentfulId, insight as Insight, brushingWeekID)
                }
            }
            saveCallback.invoke()
        }
    }

    /**
     * Same insert-or-update choice as saveContentfulIdIfNeeded, except that only the first
     * matching insight is updated and no completion callback is offered.
     */
    fun saveContentfulId(
        bucketId: String,
        ruleId: String,
        contentfulId: String,
        brushingWeekID: String
    ) {
        log(">>B4 WEEK Bucket Id   $bucketId")
        insightContainerHelper.getInsightFromInsightMap(arrayListOf(bucketId), brushingWeekID) {
            val insightsFroDB = it as ArrayList<*>
            log(">>B4 ALL weekly inside $insightsFroDB")
            if (insightsFroDB.isEmpty()) {

                log(">>B4 saving contentful IDs $contentfulId")
                insertInsight(bucketId, ruleId, contentfulId, brushingWeekID)
            } else {
                log(">>B4 Updating contentful IDs $contentfulId")
                updateInsightContentfulId(contentfulId, insightsFroDB.first() as Insight, brushingWeekID)
            }
        }
    }

    private fun updateInsightContentfulId(
        contentfulId: String,
        insight: Insight,
        brushingWeekID: String
    ) {
        val timeStamp = Date().time

        // Must run before insight.timeStamp is overwritten below. It needs the old timestamp to
        // find the weekly map row, then moves that row to the new timestamp so the link survives.
        // Reversing the order would search for the new value and miss the row.
        weeklyInsightBrushingSummaryMapContainerHelper.updateWeeklySummaryInsightTimestamp(
            brushingWeekID,
            insight.timeStamp,
            timeStamp
        ) { log("updatePelsaTiaMap :${it as Int}") }

        insight.contentFulId = contentfulId
        insight.timeStamp = timeStamp
        // Refreshed to the current Calendar's value so that getContentfulIdForBucket's
        // first-day-of-week check matches after the update.
        insight.firstDayOfWeek = Calendar.getInstance().firstDayOfWeek
        insightContainerHelper.updateInsightContents(insight) { log("updateInsight :${it as Int}") }
    }

    /**
     * Creates an insight and its weekly summary map row with the same current-time timestamp. That
     * shared value is what updateInsightContentfulId and deleteInsight later use to find the map
     * row.
     */
    private fun insertInsight(
        bucketId: String,
        ruleId: String,
        contentfulId: String,
        brushingWeekID: String
    ) {
        val timeStamp = Date().time
        val insight = Insight(bucketId, ruleId, contentfulId, timeStamp, firstDayOfWeek = Calendar.getInstance().firstDayOfWeek)
        val weeklyInsightMap = WeeklyInsightBrushingSummaryMap()
        weeklyInsightMap.brushingWeekID = brushingWeekID
        weeklyInsightMap.insightTimestamp = timeStamp
        insightContainerHelper.storeInsight(insight) {
            log("storeInsight :${it as Uri}")
        }
        weeklyInsightBrushingSummaryMapContainerHelper.storeInsight(
            weeklyInsightMap
        ) {
            log("storePelsaTiaMap :${it as Uri}")
        }
    }

    /**
     * Deletes the last insight found for the bucket in the week, then the weekly map row with the
     * same timestamp, then calls deleteCallback. The nesting ensures the map row is removed only
     * after the insight delete reports back. When no insight is found, deleteCallback is never
     * called.
     */
    fun deleteInsight(bucketId: String, brushingWeekID: String, deleteCallback: () -> Unit) {
        fetchInsights(brushingWeekID, arrayListOf(bucketId)) { insightList ->
            if (insightList.isNotEmpty()) {
                val timeStamp = insightList.last().timeStamp
                insightContainerHelper.deleteInsightUsingBucketIdAndTimeStamp(
                    bucketId,
                    timeStamp
                ) {
                    log("deleteInsightUsingBucketIdAndTimeStamp :${it as Int}")
                    weeklyInsightBrushingSummaryMapContainerHelper.deleteInsightMap(
                        brushingWeekID,
                        timeStamp
                    ) {
                        log("deleteInsightMap $it")
                        deleteCallback.invoke()
                    }
                }
            }
        }
    }
}
