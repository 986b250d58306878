package app.pelsatia

import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightweeklymoment.PelsaTiaMoment
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTia
import app.elvivik.support.TimeUtils

/**
 * Keeps the insight and moment in fields during build, so one instance must not run two builds at
 * once.
 */
class PelsaTiaMomentBuilder {
    private var moment: PelsaTiaMoment? = null
    private var pelsaTia: PelsaTia? = null
    private fun fillHeader() {
        moment?.type = "InsightsWeekly"
        moment?.setTimestamp(TimeUtils.getCurrentTimestamp())
        moment?.version = pelsaTia?.version.toString()
    }

    private fun addDetails() {
        // These detail types must match the keys applyDetail in PelsaTiaResponseHandler
        // parses back. Numbers go out as text (Range 3 becomes "3") and are read back with toInt
        // or toFloat.
        moment?.details?.add(MomentUtil.createDetail("BrushingWeekId", pelsaTia?.brushingWeekID))
        moment?.details?.add(MomentUtil.createDetail("Range", pelsaTia?.range.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageTime", pelsaTia?.avgTime.toString()))
        moment?.details?.add(MomentUtil.createDetail("AveragePressure", pelsaTia?.avgPressure.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageScrubbing", pelsaTia?.avgScrubbing.toString()))
        moment?.details?.add(MomentUtil.createDetail("AverageFrequency", pelsaTia?.avgFrequency.toString()))
        moment?.details?.add(MomentUtil.createDetail("SessionCount", pelsaTia?.sessionCount.toString()))
    }

    fun build(pelsaTia: PelsaTia): PelsaTiaMoment? {
        this.pelsaTia = pelsaTia
        // A fresh moment on each call, so details never pile up across builds.
        moment = PelsaTiaMoment()
        fillHeader()
        addDetails()
        return moment
    }
}
