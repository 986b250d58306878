/*
 * Produces the JSON body for content-like creates and updates. getBody builds a new moment from
 * the ContentLike on every call and serializes it with Gson.
 */
package contentlike.sync

import com.google.gson.Gson
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.moment.MomentRequest
import com.philips.cdp.ohc.utility.datamodel.model.contentlike.ContentLike
import java.net.HttpURLConnection

class ContentLikeMomentRequest(dataCoreManager: BackendCommunicator, httpURLConnection: HttpURLConnection, private val contentLike: ContentLike) : MomentRequest(dataCoreManager, httpURLConnection) {
    override fun getBody(): String {
        val moment = ContentLikeMomentBuilder().buildMoment(contentLike)

        return Gson().toJson(moment)
    }
}
