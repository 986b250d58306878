/*
 * Fetches saved addresses through the authorized request base. onResponse reads the attributes
 * object of each commerceAddresses entry, parses it into Address, and keeps only the entries whose
 * isCollectionPoint is exactly false.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.EcsJsonUtils
import app.error.EcsError
import com.philips.platform.ecs.microService.model.common.Address
import org.json.JSONObject

class FetchAddressRequest(private val callback: EcsCallback<MutableList<Address>, EcsError>) :
    AuthorizedRequest(callback) {

    override fun getEndpoint(): String {
        return "ecs.fetchAddress"
    }

    override fun onResponse(response: JSONObject?) {
        val addresses = ArrayList<Address>()
        val jsonArray = response!!.getJSONArray("commerceAddresses")
        for (i in 0 until jsonArray.length()) {
            val jsonObject =
                jsonArray.getJSONObject(i).getJSONObject("attributes")
            val bean = EcsJsonUtils.fromJson(jsonObject, Address::class.java)
            // Entries whose flag is null or true are dropped. An empty result still goes to
            // onResponse, not onFailure.
            if (bean != null && bean.isCollectionPoint == false) {
                addresses.add(bean)
            }
        }
        callback.onResponse(addresses)
    }
}
