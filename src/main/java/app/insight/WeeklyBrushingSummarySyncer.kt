/*
 * Turns a backend response of weekly brushing summary moments into local summary maps and stores
 * them. onMomentResponse finishes at once on an empty response. Otherwise it keeps the array and
 * calls processMoments, which builds one synced map per moment from its guid, version and details.
 * processMoments then stores all maps in one bulk call. The listener is notified whether
 * processing succeeds, fails or has nothing to do.
 */
package app.insight

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklybrushingsummarymapmoment.WeeklyInsightBrushingSummaryMapMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMapContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WeeklyBrushingSummarySyncer(
    private val listener: WeeklyBrushingSummaryListener
) : KoinComponent {

    fun interface WeeklyBrushingSummaryListener {

        fun onSyncComplete()
    }

    /**
     * Set by onMomentResponse before processMoments reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var moments: Array<Moments>
    private val summaries = ArrayList<WeeklyInsightBrushingSummaryMap>()

    private val containerHelperLazy = inject<WeeklyInsightBrushingSummaryMapContainerHelper>()

    /**
     * Detail types other than the two known keys are ignored. A timestamp that is not a whole
     * number throws, which ends processMoments in its catch block.
     */
    private fun applyDetail(
        weeklyBrushingSummaryInsight: WeeklyInsightBrushingSummaryMap,
        detail: Detail
    ) {
        when (detail.type) {
            "BrushingWeekId" -> {
                weeklyBrushingSummaryInsight.brushingWeekID = detail.value
            }
            "InsightTimestamp" -> {
                weeklyBrushingSummaryInsight.insightTimestamp = detail.value.toLong()
            }
        }
    }

    private fun getContainerHelper(): WeeklyInsightBrushingSummaryMapContainerHelper {
        return containerHelperLazy.value
    }

    private fun storeInsights() {
        getContainerHelper().storeInsightInBulk(summaries) { onStored(it) }
    }

    private fun onStored(o: Any?) {
        TuscanyLog.d("Utils", "DataResotred for Weekly Insights For Brushing Summary : $o")
    }

    /**
     * Any exception skips storing the whole batch, yet the listener is still told the sync is
     * complete. One example is a version such as "2.0", which toInt rejects.
     */
    private fun processMoments() {
        try {
            for (moment in moments) {
                val map = WeeklyInsightBrushingSummaryMap()
                map.isSynced = true
                map.guid = moment.guid
                map.version = moment.version.toInt()
                moment.details?.forEach {
                    applyDetail(map, it)
                }
                summaries.add(map)
            }
            storeInsights()
            // Runs as soon as storeInsightInBulk returns, not from its callback, which only logs
            // the result.
            listener.onSyncComplete()
        } catch (e: java.lang.Exception) {
            TuscanyLog.printStackTrace(e)
            listener.onSyncComplete()
        }
    }

    fun onMomentResponse(momentResponse: WeeklyInsightBrushingSummaryMapMomentResponse) {
        if (momentResponse.moments.size == 0) {
            listener.onSyncComplete()
            return
        }
        moments = momentResponse.moments
        processMoments()
    }
}
