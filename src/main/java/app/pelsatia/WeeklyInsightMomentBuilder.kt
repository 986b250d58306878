/*
 * Turns a WeeklyInsight into a WeeklyInsightMoment of type InsightsWeekly, stamped with the
 * current time and carrying the insight's figures as text details. build first stores the insight
 * and a new moment in fields, then fillHeader and addDetails read those fields in that order. The
 * two helpers therefore only work inside build, and each call to build replaces the previous
 * moment.
 */
package app.pelsatia

import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment.WeeklyInsightMoment
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import app.elvivik.support.TimeUtils

class WeeklyInsightMomentBuilder {
    private var moment: WeeklyInsightMoment? = null
    private var weeklyInsight: WeeklyInsight? = null
    private fun fillHeader() {
        moment?.type = "InsightsWeekly"
        moment?.setTimestamp(TimeUtils.getCurrentTimestamp())
        moment?.version = weeklyInsight?.version.toString()
    }

    private fun addDetails() {
        // These detail types must match the keys applyDetail in WeeklyInsightResponseHandler
        // parses back. Numbers go out as text (Range 3 becomes "3") and are read back with toInt
        // or toFloat.
        moment?.details?.add(MomentUtil.createDetail("BrushingWeekId", weeklyInsight?.brushingWeekID))
        // toString on the nullable chain never throws: a missing value goes out as the text
        // "null", which the reader's toInt or toFloat cannot parse back.
        moment?.details?.add(MomentUtil.createDetail("Range", weeklyInsight?.range.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageTime", weeklyInsight?.avgTime.toString()))
        moment?.details?.add(MomentUtil.createDetail("AveragePressure", weeklyInsight?.avgPressure.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageScrubbing", weeklyInsight?.avgScrubbing.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageFrequency", weeklyInsight?.avgFrequency.toString()))
        moment?.details?.add(MomentUtil.createDetail("SessionCount", weeklyInsight?.sessionCount.toString()))
    }

    fun build(weeklyInsight: WeeklyInsight): WeeklyInsightMoment? {
        this.weeklyInsight = weeklyInsight
        moment = WeeklyInsightMoment()
        fillHeader()
        addDetails()
        // The moment was assigned in this call, so it is never null here, even though the return
        // type allows it.
        return moment
    }
}
