/*
 * Checks a search query, builds a PRXSearchRequest with default sector and catalog values, and
 * executes it through a RequestManager that is set up in the constructor. Results arrive in
 * SearchCallback. It turns a response marked unsuccessful, or a request error, into a PPCError
 * with a fixed code, and it passes a good response on to the caller.
 */
package app.ppc

import android.content.Context
import app.gartavik.AppInfraHolder
import com.philips.cdp.prxclient.PRXDependencies
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.RequestManager
import com.philips.cdp.prxclient.datamodels.search.PRXSearchResponseData
import com.philips.cdp.prxclient.error.PrxError
import com.philips.cdp.prxclient.request.PRXSearchRequest
import com.philips.cdp.prxclient.response.ResponseData
import com.philips.cdp.prxclient.response.ResponseListener
import com.philips.platform.postpurchasecaresdk.error.PPCError

class ProductSearcher(context: Context) {

    private val requestManager: RequestManager = RequestManager()

    init {
        requestManager.init(PRXDependencies(context, AppInfraHolder.instance.appInfra, "ppc"))
    }

    fun searchProducts(sector: PrxConstants.Sector?,
                       catalog: PrxConstants.Catalog?,
                       query: String,
                       includeMasterLocale: Boolean,
                       successListener: (PRXSearchResponseData) -> Unit,
                       errorListener: (PPCError) -> Unit) {
        // A blank query, such as "" or "   ", is rejected with code 3003 before any request is
        // sent.
        if (query.isBlank()) {
            errorListener.invoke(PPCError(3003, "Search query passed is not valid"))
            return
        }

        val prxRequest = PRXSearchRequest(
            sector ?: PrxConstants.Sector.B2C,
            catalog ?: PrxConstants.Catalog.CARE,
            query,
            includeMasterLocale
        )

        val callback = SearchCallback(errorListener, successListener)

        requestManager.executeRequest(prxRequest, callback)
    }

    class SearchCallback(private val errorListener: (PPCError) -> Unit, private val successListener: (PRXSearchResponseData) -> Unit): ResponseListener {

        override fun onResponseSuccess(responseData: ResponseData?) {
            // The cast throws if responseData is null or of another type.
            val responseData = responseData as PRXSearchResponseData

            // Only a false success flag counts as a failure and is reported as code 3004.
            if (responseData.success == false) {
                errorListener.invoke(PPCError(3004, "Invalid search response received from server"))
                return
            }

            successListener.invoke(responseData)
        }

        override fun onResponseError(prxError: PrxError?) {
            // The detail string stays null when prxError is null. A status of 404 with the
            // description "Not Found" gives "404 : Not Found"; a blank description leaves just
            // "404".
            var description: String? = null

            if (prxError != null) {
                description = prxError.statusCode.toString()
                if (!prxError.description.isNullOrBlank()) {
                    description += (" : " + prxError.description)
                }
            }

            errorListener.invoke(PPCError(3011, "Search API request failed due to some error", description))
        }

    }
}
