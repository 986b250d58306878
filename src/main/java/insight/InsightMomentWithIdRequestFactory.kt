/*
 * Prepares an update of an existing moment: the moment id goes to the inherited PutMomentSender.
 * createPayload pairs each non-null connection with the held insight in an InsightMomentRequest,
 * whose body is that insight as JSON.
 */
package insight

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import java.net.HttpURLConnection

public class InsightMomentWithIdRequestFactory(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    momentId: String,
    private var insightGeneric: Insight,
) : PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // Without a connection no request can be built, so null is returned instead of a payload.
        if (httpURLConnection != null) {
            return InsightMomentRequest(dataCoreManager, httpURLConnection, insightGeneric)
        }
        return null
    }
}
