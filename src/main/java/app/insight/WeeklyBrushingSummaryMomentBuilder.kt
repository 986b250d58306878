/*
 * Builds the weekly brushing summary moment that is sent to the backend. buildMoment stores the
 * summary and creates a fresh moment. It then fills in the type, timestamp and version, appends
 * two details and returns the moment.
 */
package app.insight

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklybrushingsummarymapmoment.WeeklyInsightBrushingSummaryMapMoment
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap

class WeeklyBrushingSummaryMomentBuilder {
    private var moment: WeeklyInsightBrushingSummaryMapMoment? = null
    private var summary: WeeklyInsightBrushingSummaryMap? = null

    private fun setCommonFields() {
        moment?.type = "WeeklyBrushingSummaryInsights"
        moment?.timestamp = TimeUtils.currentTimestamp()
        moment?.version = summary?.version.toString()
    }

    private fun addDetails() {
        // The detail keys and the decimal timestamp string match what WeeklyBrushingSummarySyncer
        // reads back. For example, a timestamp of 1700 is written as "1700" and later parsed with
        // toLong. If details is null, nothing is added.
        moment?.details?.add(
            MomentUtil.createDetail(
                "InsightTimestamp",
                summary?.insightTimestamp.toString()
            )
        )
        moment?.details?.add(MomentUtil.createDetail("BrushingWeekId", summary?.getBrushingWeekID()))
    }

    /**
     * Both fields are overwritten on every call, so one builder can be reused in sequence. The
     * summary must be assigned before the helpers run, because both of them read it.
     */
    fun buildMoment(brushingWeeklySummary: WeeklyInsightBrushingSummaryMap): WeeklyInsightBrushingSummaryMapMoment? {
        summary = brushingWeeklySummary
        moment = WeeklyInsightBrushingSummaryMapMoment()
        setCommonFields()
        addDetails()
        return moment
    }
}
