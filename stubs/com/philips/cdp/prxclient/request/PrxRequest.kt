// Stands in for the product catalogue client's request base: the service it asks, its query and its answer's model.
package com.philips.cdp.prxclient.request

import com.google.gson.Gson
import com.philips.cdp.prxclient.PrxConstants
import com.philips.cdp.prxclient.response.ResponseData
import org.json.JSONObject

abstract class PrxRequest(
    val serviceId: String,
    private val responseClass: Class<out ResponseData>
) {

    /** The query parameters of the request, besides the locale. */
    abstract fun getQueryParameters(): Map<String, String>

    open fun getResponseData(jsonObject: JSONObject): ResponseData =
        Gson().fromJson(jsonObject.toString(), responseClass)

    protected fun productParameters(ctn: String, sector: PrxConstants.Sector, catalog: PrxConstants.Catalog): Map<String, String> =
        mapOf("ctn" to ctn, "sector" to sector.name, "catalog" to catalog.name)
}
