package app.ppc.api

import com.android.volley.RetryPolicy
import com.google.gson.JsonObject
import com.philips.platform.postpurchasecaresdk.error.PPCError
import com.philips.platform.postpurchasecaresdk.model.response.PPCResponseData

/**
 * One call to the post-purchase-care service: which service discovery id names its URL, how the
 * request is built from that URL, and how its answer and errors are read.
 */
interface PpcRequest {

    fun getServiceId(): String

    /**
     * The country whose service URL is used; null uses the home country.
     */
    fun getCountryCode(): String? = null

    fun getMethod(): Int

    fun buildUrl(baseUrl: String): String = baseUrl

    fun getHeaders(): Map<String, String>?

    fun getBody(): String? = null

    fun getRetryPolicy(): RetryPolicy? = null

    fun parseResponse(jsonObject: JsonObject): PPCResponseData?

    /**
     * The error of a failed call; its body is kept as the underlying error for the caller to read.
     */
    fun toPpcError(errorResponse: String): PPCError? =
        PPCError(3010, "Post purchase care request failed", errorResponse)
}
