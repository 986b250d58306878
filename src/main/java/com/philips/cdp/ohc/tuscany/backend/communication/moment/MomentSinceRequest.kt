/*
 * Narrows the GetMomentsSender moments query with a _since date, keeping the parent's handler,
 * callback and moment type.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import app.elvivik.support.TimeUtils

class MomentSinceRequest(dataCoreManager: BackendCommunicator?, responseHandler: Handler?, httpClientResponseListener: ResponseCallback?,
                         momentType: String?) : GetMomentsSender(dataCoreManager, responseHandler, httpClientResponseListener, momentType) {

    // Restricts the query to moments of the last 180 days
    override fun buildUrl(baseUrl: String): String {
        // Joins with "&", so it relies on the parent URL already carrying a query string; the date
        // comes from TimeUtils.formatDaysAgo(-180).
        return super.buildUrl(baseUrl) + "&_since=" + TimeUtils.formatDaysAgo(-180)
    }
}
