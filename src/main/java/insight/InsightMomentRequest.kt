/*
 * Supplies the HTTP body for an insight moment request: getBody builds a moment from the stored
 * insight and serialises it to JSON with Gson.
 */
package insight

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.tuscany.backend.communication.moment.insightsgenericmoment.InsightGenericMoment
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import java.net.HttpURLConnection

class InsightMomentRequest internal constructor(dataCoreManager: BackendCommunicator, httpURLConnection: HttpURLConnection, insight: Insight) :
    MomentRequest(dataCoreManager, httpURLConnection) {
    private var insight: Insight = insight

    override fun getBody(): String {
        // A new builder is made on each call, so no moment state carries over between bodies.
        val insightGenericMoment: InsightGenericMoment? = InsightMomentBuilder().build(insight)
        return Gson().toJson(insightGenericMoment)
    }
}
