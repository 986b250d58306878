package app.pelsatia

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment.PelsaTiaMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTia
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTiaContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Turns returned weekly insight moments into PelsaTia records and stores them. onFinished is
 * called on every path: empty, success or failure.
 */
class PelsaTiaResponseHandler(private val pelsaTiaListener: Callback) : KoinComponent {
    private val containerHelper: PelsaTiaContainerHelper by inject()
    private lateinit var insightsWeeklyMoments: Array<Moments>
    private val weeklyInsights = arrayListOf<PelsaTia>()

    private fun applyDetail(pelsaTia: PelsaTia, detail: Detail) {
        val type = detail.type
        val value = detail.value
        // Unknown detail types are ignored. A value that is not a number throws, which ends
        // processMoments.
        when (type) {
            "BrushingWeekId" -> pelsaTia.brushingWeekID = value
            "Range" -> pelsaTia.range = value.toInt()
            "AverageTime" -> pelsaTia.avgTime = value.toFloat()
            "AveragePressure" -> pelsaTia.avgPressure = value.toFloat()
            "AverageScrubbing" -> pelsaTia.avgScrubbing = value.toFloat()
            "AverageFrequency" -> pelsaTia.avgFrequency = value.toFloat()
            "SessionCount" -> pelsaTia.sessionCount = value.toInt()
        }
    }

    private fun processMoments() {
        try {
            insightsWeeklyMoments.forEach {
                var pelsaTia = PelsaTia()
                // Marked as synced because the record was read back from the server response.
                pelsaTia.isSynced = true
                pelsaTia.guid = it.guid
                pelsaTia.version = it.version.toInt()
                it.details?.forEach {
                    applyDetail(pelsaTia, it)
                }
                weeklyInsights.add(pelsaTia)
            }
            // Runs only when every moment parsed. One bad version or detail skips the save for the
            // whole batch.
            saveInsights()
            pelsaTiaListener.onFinished()
        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            pelsaTiaListener.onFinished()
        }
    }

    private fun saveInsights() {
        containerHelper.insertBulkWeeklyInsight(weeklyInsights) { logRestored(it) }
    }

    private fun logRestored(o: Any?) {
        TuscanyLog.d("Utils", "DataResotred for Insights Weekly: $o")
    }

    fun onResponse(momentResponse: PelsaTiaMomentResponse) {
        // An empty response finishes without saving, and insightsWeeklyMoments is never assigned.
        if (momentResponse.moments.isEmpty()) {
            pelsaTiaListener.onFinished()
            return
        }
        insightsWeeklyMoments = momentResponse.moments
        processMoments()
    }

    fun interface Callback {
        fun onFinished()
    }
}
