/*
 * Create-moment sender that, when asked for a payload, wraps the supplied connection in an
 * InsightSessionRequest for the session map given at construction, using the backend communicator
 * held by its superclass.
 */
package insight.sync

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightsessionmap.InsightSessionMap
import java.net.HttpURLConnection

class InsightSessionRequestFactory(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    insight: InsightSessionMap
) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {


    private var sessionMap = insight

    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // A null connection gives a null payload instead of a request.
        return httpURLConnection?.let {
            InsightSessionRequest(
                dataCoreManager,
                it,
                sessionMap
            )
        }
    }
}
