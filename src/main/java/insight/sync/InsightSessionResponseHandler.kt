/*
 * Restores insight session maps from a moment response into local storage and then signals the
 * listener. handleResponse keeps the moments and hands them to parseMoments. parseMoments turns
 * each moment into a synced InsightSessionMap, reads its timestamps through applyDetail and passes
 * the collected list to the Koin-injected container helper in one bulk store. The listener is
 * called on every path: an empty response, a finished store, or any exception while parsing or
 * storing.
 */
package insight.sync

import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Detail
import com.philips.cdp.ohc.tuscany.backend.communication.jsonobjects.Moments
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsessionmapmoment.InsightSessionMapMomentResponse
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMapContainerHelper
import com.philips.cdp.ohc.utility.log.TuscanyLog
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class InsightSessionResponseHandler(sessionInsightListener: SessionInsightListener) :
    KoinComponent {
    private var listener: SessionInsightListener = sessionInsightListener
    private val containerHelper: InsightSessionMapContainerHelper by inject()

    private lateinit var sessionInsightMoments: Array<Moments>
    /**
     * Never cleared, so on a reused instance it still holds maps from earlier responses when the
     * next bulk store runs.
     */
    private var sessionInsights: ArrayList<InsightSessionMap> = ArrayList()

    fun interface SessionInsightListener {
        fun onSessionsStored()
    }

    fun handleResponse(momentResponse: InsightSessionMapMomentResponse) {
        if (momentResponse.moments.isEmpty()) {
            listener.onSessionsStored()
            return
        }

        sessionInsightMoments = momentResponse.moments

        parseMoments()
    }

    private fun parseMoments() {
        try {
            for (moment in sessionInsightMoments) {
                val sessionInsight = InsightSessionMap()
                sessionInsight.isSynced = true
                sessionInsight.guid = moment.guid
                // A non-numeric version throws here; the catch below then skips storing the whole
                // batch, not just this moment.
                sessionInsight.version = moment.version.toInt()

                if (moment.details != null) {
                    for (i in moment.details.indices) {
                        val detail = moment.details[i]
                        applyDetail(sessionInsight, detail!!)
                    }
                }

                sessionInsights.add(sessionInsight)
            }

            storeInsights()

            // Called as soon as storeInsightInBulk returns, not from its completion callback,
            // which only logs.
            listener.onSessionsStored()

        } catch (e: Exception) {
            TuscanyLog.printStackTrace(e)
            listener.onSessionsStored()
        }

    }

    private fun applyDetail(sessionInsight: InsightSessionMap, detail: Detail) {
        val type = detail.type

        // Detail types other than these two are ignored; for example, type "InsightTimestamp" with
        // value "42" sets insightTimestamp to 42L.
        if (type == "InsightTimestamp") {
            sessionInsight.insightTimestamp = detail.value.toLong()
        } else if (type == "BrushingTimestamp") {
            sessionInsight.sessionTimestamp = detail.value.toLong()
        }
    }

    private fun storeInsights() {
        containerHelper.storeInsightInBulk(sessionInsights) {
            logRestored(it)
        }
    }

    private fun logRestored(o: Any?) {
        TuscanyLog.d(
            "Utils",
            "DataResotred for Insights For Session : $o"
        )
    }
}
