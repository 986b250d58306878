/*
 * Puts a WeeklyInsight onto an existing moment. The PutMomentSender base carries the backend,
 * handler, callback and momentId, and this subclass only keeps the insight and turns it into a
 * payload for each connection it is handed.
 */
package app.pelsatia

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.PutMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import java.net.HttpURLConnection

/**
 * Updates the existing moment momentId. The body comes from WeeklyInsightRequest, exactly as for a
 * create, so only the sender differs.
 */
class WeeklyInsightIdRequest(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, momentId: String, weeklyInsight: WeeklyInsight) : PutMomentSender(dataCoreManager, responseHandler, httpClientResponseListener, momentId) {
    private val mWeeklyInsight: WeeklyInsight
    public override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        // Without a connection, no payload is built and null is returned. Otherwise a new
        // WeeklyInsightRequest wraps that connection and the insight kept at construction.
        return if (httpURLConnection != null) WeeklyInsightRequest(dataCoreManager, httpURLConnection, mWeeklyInsight) else null
    }

    init {
        // Stores the constructor's insight in the field that createPayload reads.
        mWeeklyInsight = weeklyInsight
    }
}
