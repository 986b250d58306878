/*
 * Converts a backend response of insight moments into Insight records and stores them in bulk.
 * handleResponse finishes at once for an empty list. Otherwise it keeps the moments and runs
 * syncMoments, which builds one synced Insight per moment, fills fields from its named details and
 * passes the list to the injected container helper. onComplete fires after storage is requested,
 * after a caught failure is logged, or for an empty response.
 */
package insight

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsgenericmoment.InsightGenericMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.InsightContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InsightSyncer(private var insightGenericListener: InsightSyncListener) : KoinComponent {
    /**
     * Set by handleResponse just before syncMoments reads it; reading it before that would throw.
     */
    private lateinit var insightsGenericMoments: Array<Moments>
    private val containerHelper: Lazy<InsightContainerHelper> = inject()
    private var insights: ArrayList<Insight> = ArrayList<Insight>()
    /**
     * Unknown detail types are ignored; a non-numeric InsightVersion or Timestamp throws
     * NumberFormatException, which syncMoments catches.
     */
    private fun applyDetail(insight: Insight, details: Detail) {
        val type = details.type
        when (type) {
            "RuleId" -> insight.ruleId = details.value
            "ContentfulId" -> insight.contentFulId = details.value
            "BucketId" -> insight.bucketId = details.value
            "InsightVersion" -> insight.insightVersion = details.value.toInt()
            "Timestamp" -> insight.timeStamp = details.value.toLong()
        }
    }

    private val insightContainerHelper: InsightContainerHelper
        private get() = containerHelper.value

    private fun storeInsights() {
        // onComplete is called right after this request, without waiting for this callback.
        insightContainerHelper.storeInsightInBulk(insights) { dataOperationStatus ->
            TuscanyLog.d("Utils", "DataResotred for Insights: $dataOperationStatus")
        }
    }

    private fun syncMoments() {
        try {
            for (moment in insightsGenericMoments) {
                val insight = Insight()
                insight.setSynced(true)
                insight.setGuid(moment.guid)
                insight.setVersion(moment.version.toInt())
                if (null != moment.details) {
                    for (detail in moment.details) {
                        applyDetail(insight, detail!!)
                    }
                }
                insights.add(insight)
            }

            storeInsights()
            insightGenericListener.onComplete()
        } catch (exception: Exception) {
            TuscanyLog.printStackTrace(exception)
            insightGenericListener.onComplete()
        }
    }

    fun handleResponse(momentResponse: InsightGenericMomentResponse) {
        // An empty response completes immediately and leaves insightsGenericMoments unset.
        if (momentResponse.moments.size == 0) {
            insightGenericListener.onComplete()
            return
        }
        insightsGenericMoments = momentResponse.moments
        syncMoments()
    }

    fun interface InsightSyncListener {
        fun onComplete()
    }
}
