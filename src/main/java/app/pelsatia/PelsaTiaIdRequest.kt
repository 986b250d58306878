package app.pelsatia

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.PelsaTia
import java.net.HttpURLConnection

/**
 * Updates the existing moment momentId. The body comes from PelsaTiaRequest, exactly as for a
 * create, so only the sender differs.
 */
class PelsaTiaIdRequest(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, momentId: String, pelsaTia: PelsaTia) : PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {
    private val mPelsaTia: PelsaTia
    /**
     * Returns null rather than throwing when no connection is given.
     */
    public override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        return if (httpURLConnection != null) PelsaTiaRequest(dataCoreManager, httpURLConnection, mPelsaTia) else null
    }

    init {
        mPelsaTia = pelsaTia
    }
}
