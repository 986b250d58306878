/*
 * Turns one Insight into an InsightGenericMoment. build stores the insight and creates a fresh
 * moment. It then sets the type, current timestamp and version, and appends five named details
 * copied from the insight. The two fields only carry state within one build call, so the private
 * helpers depend on build having set them first.
 */
package insight

import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentUtil
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsgenericmoment.InsightGenericMoment
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import app.elvivik.support.TimeUtils

class InsightMomentBuilder {
    private var moment: InsightGenericMoment? = null
    private var insight: Insight? = null

    private fun setCommonFields() {
        moment?.setType("Insights")
        moment?.setTimestamp(TimeUtils.currentTimestamp())
        moment?.setVersion(insight?.version.toString())
    }

    private fun addDetails() {
        moment?.details?.add(MomentUtil.createDetail("RuleId", insight?.ruleId))
        moment?.details?.add(MomentUtil.createDetail("ContentfulId", insight?.contentFulId))
        moment?.details?.add(MomentUtil.createDetail("BucketId", insight?.bucketId))
        // Numeric fields go out as text; InsightSyncer reads these same detail names back and
        // parses them with toInt and toLong.
        moment?.details?.add(MomentUtil.createDetail("InsightVersion", insight?.insightVersion.toString()))
        moment?.details?.add(MomentUtil.createDetail("Timestamp", insight?.timeStamp.toString()))
    }

    fun build(insightGeneric: Insight): InsightGenericMoment? {
        insight = insightGeneric
        moment = InsightGenericMoment()
        setCommonFields()
        addDetails()
        return moment
    }
}
