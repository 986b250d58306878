/*
 * Counterpart to the id-based factory for new moments: no moment id is passed to
 * CreateMomentSender. createPayload wraps the held insight in an InsightMomentRequest for each
 * non-null connection.
 */
package insight

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.insightgeneric.Insight
import java.net.HttpURLConnection

public class InsightRequestFactory(
    dataCoreManager: BackendCommunicator,
    responseHandler: Handler,
    httpClientResponseListener: ResponseCallback,
    private var insight: Insight,
) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // A null connection yields a null payload rather than an exception.
        if (httpURLConnection != null) {
            return InsightMomentRequest(dataCoreManager, httpURLConnection, insight)
        }
        return null
    }
}
