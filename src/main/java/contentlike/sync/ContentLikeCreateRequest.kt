/*
 * Supplies the body for creating a content-like moment. Given an open connection, it wraps the
 * stored ContentLike in a ContentLikeMomentRequest. Sending is left to CreateMomentSender, which
 * is built from the same communicator, handler and callback.
 */
package contentlike.sync

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import java.net.HttpURLConnection

class ContentLikeCreateRequest(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, private val contentLike: ContentLike) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // A null connection gives a null payload instead of throwing.
        return httpURLConnection?.let { ContentLikeMomentRequest(dataCoreManager, it, contentLike) }
    }
}
