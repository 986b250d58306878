/*
 * Supplies the body for updating an existing content-like moment. momentId goes to
 * PutMomentSender. For a given connection the body comes from ContentLikeMomentRequest, the same
 * class used for creation, so creates and updates send the same JSON shape.
 */
package contentlike.sync

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import java.net.HttpURLConnection

class ContentLikeUpdateRequest(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, momentId: String, private val contentLike: ContentLike) : PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // No connection means no payload.
        return httpURLConnection?.let { ContentLikeMomentRequest(dataCoreManager, it, contentLike) }
    }
}
