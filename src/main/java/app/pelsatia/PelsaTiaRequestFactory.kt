package app.pelsatia

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTia
import java.net.HttpURLConnection

/**
 * Sends the insight as a new moment. PelsaTiaIdRequest builds the same body but updates an
 * existing moment.
 */
class PelsaTiaRequestFactory(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, weeklyInsight: PelsaTia) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {
    private val mPelsaTia: PelsaTia
    /**
     * Without a connection there is nothing to write to, so this returns null instead of a
     * payload.
     */
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        return if (httpURLConnection != null) PelsaTiaRequest(dataCoreManager, httpURLConnection, mPelsaTia) else null
    }

    init {
        mPelsaTia = weeklyInsight
    }
}
