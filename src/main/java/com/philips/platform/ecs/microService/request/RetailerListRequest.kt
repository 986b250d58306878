/*
 * Looks up where-to-buy retailers for a ctn. It builds its own params, sends no headers, and
 * builds its URL directly from the service URL and those params rather than from the inherited
 * URL. The parsed retailer list, or null when the reply is absent or unparsable, goes to
 * onResponse. This class itself never calls onFailure.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.ECSServiceRegistry
import util.EcsJsonUtils
import app.error.EcsError
import com.philips.platform.ecs.microService.model.retailer.ECSRetailerList
import org.json.JSONObject

class RetailerListRequest(
    private val ctn: String,
    private val callback: EcsCallback<ECSRetailerList?, EcsError>
) : JsonRequestBase(callback) {

    override fun getParams(): MutableMap<String, String> {
        // The inherited params are not included, and the ctn is sent as given, slashes included.
        // The locale is added only when the registry returns a non-null one.
        return java.util.HashMap<String, String>().apply {
            put("ctn", ctn)
            ECSServiceRegistry.getLocale()?.let { put("locale", it) }
        }
    }

    override fun getEndpoint(): String {
        return "ecs.wtbURL"
    }

    override fun getHeaders(): MutableMap<String, String>? {
        // Return null to avoid adding  header
        return null
    }

    public override fun getUrl(): String {
        return EcsJsonUtils.buildUrl(
            getServiceUrl(),
            getParams()
        )
    }

    override fun onResponse(response: JSONObject?) {
        val whereToBuy = response?.let {
            EcsJsonUtils.fromJson(
                it,
                ECSRetailerList::class.java
            )
        }
        callback.onResponse(whereToBuy)
    }
}
