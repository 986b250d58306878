/*
 * Request payload whose body is the JSON form of the moment built from the session map given at
 * construction.
 */
package insight.sync

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import java.net.HttpURLConnection

class InsightSessionRequest(
    dataCoreManager: BackendCommunicator,
    httpURLConnection: HttpURLConnection,
    sessionInsight: InsightSessionMap
) : MomentRequest(dataCoreManager, httpURLConnection) {

    private var sessionMap = sessionInsight

    override fun getBody(): String {
        // A new builder is made per call, so each getBody call serializes a moment with a fresh
        // current timestamp.
        val momentMapper = InsightSessionMapMomentBuilder()
        val insightMoment = momentMapper.build(sessionMap)

        return Gson().toJson(insightMoment)
    }
}
