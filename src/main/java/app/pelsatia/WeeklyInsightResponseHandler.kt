/*
 * Handles a weekly insight moment response. onResponse stores the moments, processMoments builds
 * one WeeklyInsight per moment from its details, and saveInsights inserts the whole list in bulk
 * through the injected container helper. The moments array and the insight list are state shared
 * between these steps, so onResponse must run first.
 */
package app.pelsatia

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment.WeeklyInsightMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsightContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Turns returned weekly insight moments into WeeklyInsight records and stores them. onFinished is
 * called on every path: empty, success or failure.
 */
class WeeklyInsightResponseHandler(private val weeklyInsightListener: Callback) : KoinComponent {
    private val containerHelper: WeeklyInsightContainerHelper by inject()
    /**
     * Set only in onResponse. Reading it before that throws, which is why processMoments is called
     * only from there.
     */
    private lateinit var insightsWeeklyMoments: Array<Moments>
    private val weeklyInsights = arrayListOf<WeeklyInsight>()

    private fun applyDetail(weeklyInsight: WeeklyInsight, detail: Detail) {
        val type = detail.type
        val value = detail.value
        // Unknown detail types are ignored. A value that fails toInt or toFloat throws; for
        // example, a Range of "3.5" fails toInt.
        when (type) {
            "BrushingWeekId" -> weeklyInsight.brushingWeekID = value
            "Range" -> weeklyInsight.range = value.toInt()
            "AverageTime" -> weeklyInsight.avgTime = value.toFloat()
            "AveragePressure" -> weeklyInsight.avgPressure = value.toFloat()
            "AverageScrubbing" -> weeklyInsight.avgScrubbing = value.toFloat()
            "AverageFrequency" -> weeklyInsight.avgFrequency = value.toFloat()
            "SessionCount" -> weeklyInsight.sessionCount = value.toInt()
        }
    }

    private fun processMoments() {
        try {
            insightsWeeklyMoments.forEach {
                var weeklyInsight = WeeklyInsight()
                // Marked as synced because it is built from the server response.
                weeklyInsight.isSynced = true
                weeklyInsight.guid = it.guid
                weeklyInsight.version = it.version.toInt()
                it.details?.forEach {
                    applyDetail(weeklyInsight, it)
                }
                weeklyInsights.add(weeklyInsight)
            }
            saveInsights()
            weeklyInsightListener.onFinished()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            weeklyInsightListener.onFinished()
        }
    }

    private fun saveInsights() {
        containerHelper.insertBulkWeeklyInsight(weeklyInsights) { logRestored(it) }
    }

    private fun logRestored(o: Any?) {
        TuscanyLog.d("Utils", "DataResotred for Insights Weekly: $o")
    }

    fun onResponse(momentResponse: WeeklyInsightMomentResponse) {
        // An empty response skips processing, so the moments field stays unset and nothing is
        // saved.
        if (momentResponse.moments.isEmpty()) {
            weeklyInsightListener.onFinished()
            return
        }
        insightsWeeklyMoments = momentResponse.moments
        processMoments()
    }

    fun interface Callback {
        fun onFinished()
    }
}
