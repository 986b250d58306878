/*
 * Put-moment sender for an existing moment identified by momentId. Its payload is an
 * InsightSessionRequest over the supplied connection and the session map given at construction, so
 * the body is the same as the one used to create a moment.
 */
package insight.sync

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import java.net.HttpURLConnection

class MomentSessionInsightRequestFactory(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    momentId: String,
    sessionInsight: InsightSessionMap
) :
    PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {

    private var sessionInsight: InsightSessionMap = sessionInsight

    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // Returns null when no connection is supplied.
        return httpURLConnection?.let { InsightSessionRequest(dataCoreManager, it, sessionInsight) }
    }
}
