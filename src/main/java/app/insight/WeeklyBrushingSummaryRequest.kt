/*
 * Request payload whose body is the Gson JSON of a moment built from the insight.
 */
package app.insight

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import java.net.HttpURLConnection

class WeeklyBrushingSummaryRequest(
    dataCoreManager: BackendCommunicator,
    httpURLConnection: HttpURLConnection,
    private val insight: WeeklyInsightBrushingSummaryMap
) : MomentRequest(dataCoreManager, httpURLConnection) {

    /**
     * A new builder and moment are made on each call, so the body reflects the insight's fields at
     * the moment the body is requested.
     */
    override fun getBody(): String {
        val moment = WeeklyBrushingSummaryMomentBuilder().buildMoment(insight)
        return Gson().toJson(moment)
    }
}
