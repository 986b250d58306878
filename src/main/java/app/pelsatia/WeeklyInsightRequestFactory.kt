/*
 * Supplies CreateMomentSender with payloads: each createPayload call wraps the given connection
 * and the stored weekly insight in a WeeklyInsightRequest.
 */
package app.pelsatia

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import com.philips.cdp.ohc.tuscany.backend.communication.moment.CreateMomentSender
import com.philips.cdp.ohc.utility.datamodel.model.pelsatia.WeeklyInsight
import java.net.HttpURLConnection

/**
 * Sends the insight as a new moment. WeeklyInsightIdRequest builds the same body but updates an
 * existing moment.
 */
class WeeklyInsightRequestFactory(dataCoreManager: BackendCommunicator, responseHandler: Handler, httpClientResponseListener: ResponseCallback, weeklyInsight: WeeklyInsight) : CreateMomentSender(dataCoreManager, responseHandler, httpClientResponseListener) {
    private val mWeeklyInsight: WeeklyInsight
    /**
     * With no connection there is nothing to write the body to, so null is returned and no request
     * is built; otherwise each call makes a new WeeklyInsightRequest, and all of them share the
     * one insight object.
     */
    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload? {
        return if (httpURLConnection != null) WeeklyInsightRequest(dataCoreManager, httpURLConnection, mWeeklyInsight) else null
    }

    init {
        mWeeklyInsight = weeklyInsight
    }
}
