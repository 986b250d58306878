/*
 * Describes a GET for one moment, found by its guid. The BackendRequest base class drives the call
 * and takes the method, URL and payload from these overrides.
 */
package com.philips.cdp.ohc.tuscany.backend.communication.moment

import android.os.Handler
import com.philips.cdp.ohc.tuscany.backend.communication.BackendCommunicator
import com.philips.cdp.ohc.tuscany.backend.communication.BackendRequest
import com.philips.cdp.ohc.tuscany.backend.communication.RequestPayload
import com.philips.cdp.ohc.tuscany.backend.communication.ResponseCallback
import java.net.HttpURLConnection

class MomentGetRequest(responseHandler: Handler?, httpClientResponseListener: ResponseCallback?,
                       private val dataCoreManager: BackendCommunicator?,
                       private val momentGuid: String) : BackendRequest(responseHandler, httpClientResponseListener) {

    override fun getHttpMethod(): String {
        return "GET"
    }

    override fun createPayload(httpURLConnection: HttpURLConnection?): RequestPayload {
        // Hands the connection opened for this request, together with the communicator, to
        // GetMomentRequest.
        return GetMomentRequest(dataCoreManager, httpURLConnection)
    }

    override fun buildUrl(baseUrl: String?): String {
        // The guid is added as a path segment: base "B" and guid "g1" give
        // "B/api/users/moments/g1".
        return baseUrl + "/api/users/moments/" + momentGuid
    }
}
