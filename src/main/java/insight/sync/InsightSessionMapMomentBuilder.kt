/*
 * Turns an InsightSessionMap into an InsightSessionMapMoment. build stores the map, creates a
 * fresh moment, writes its header and then appends the insight and brushing timestamps as details.
 * The helpers work only on the two fields that build sets, so they must run after those
 * assignments.
 */
package insight.sync

import app.elvivik.support.TimeUtils
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsessionmapmoment.InsightSessionMapMoment
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap

class InsightSessionMapMomentBuilder {

    private var moment: InsightSessionMapMoment? = null
    private var sessionMap: InsightSessionMap? = null

    private fun fillHeader() {
        moment?.type = "InsightMapMoment"
        moment?.timestamp = TimeUtils.getCurrentTimestamp()
        moment?.version = sessionMap?.version.toString()
    }

    private fun addTimestampDetails() {
        // If the moment's details list is null, the safe call skips both additions and the moment
        // carries only its header.
        moment?.details?.add(
            MomentUtil.createDetail(
                "InsightTimestamp",
                sessionMap?.insightTimestamp.toString()
            )
        )
        moment?.details?.add(
            MomentUtil.createDetail(
                "BrushingTimestamp",
                sessionMap?.sessionTimestamp.toString()
            )
        )
    }

    fun build(sessionInsight: InsightSessionMap): InsightSessionMapMoment? {
        sessionMap = sessionInsight
        moment = InsightSessionMapMoment()

        fillHeader()

        addTimestampDetails()

        return moment
    }

}
