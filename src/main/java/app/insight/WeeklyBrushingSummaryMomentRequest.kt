/*
 * Sends an update for an existing moment, identified by momentId, through PutMomentSender. Its
 * payload is a WeeklyBrushingSummaryRequest that carries the given insight.
 */
package app.insight

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import java.net.HttpURLConnection

class WeeklyBrushingSummaryMomentRequest constructor(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    momentId: String,
    private val insight: WeeklyInsightBrushingSummaryMap
) : PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {

    /**
     * Without a connection, no payload is built and null is returned. Otherwise the inherited
     * session is passed in as the request's communicator, together with the connection and the
     * insight.
     */
    override fun createPayload(httpConnection: HttpURLConnection?): RequestPayload? {
        return if (httpConnection != null) {
            WeeklyBrushingSummaryRequest(session, httpConnection, insight)
        } else {
            null
        }
    }
}
