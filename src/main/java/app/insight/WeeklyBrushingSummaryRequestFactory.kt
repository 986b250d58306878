/*
 * Creates a new moment on the backend through CreateMomentSender. Unlike
 * WeeklyBrushingSummaryMomentRequest it takes no moment id, but it builds the same
 * WeeklyBrushingSummaryRequest payload.
 */
package app.insight

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightweeklybrushingsummarymap.WeeklyInsightBrushingSummaryMap
import java.net.HttpURLConnection

class WeeklyBrushingSummaryRequestFactory constructor(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    private val insight: WeeklyInsightBrushingSummaryMap
) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {

    /**
     * Returns null when there is no connection. Otherwise it wraps the connection with the
     * inherited session and the insight.
     */
    override fun createPayload(httpConnection: HttpURLConnection?): RequestPayload? {
        return if (httpConnection != null) {
            WeeklyBrushingSummaryRequest(session, httpConnection, insight)
        } else {
            null
        }
    }
}
