/*
 * Fetches the details of a single order by its id through the authorized request base. getParams
 * adds the id to the inherited params under "orderId". onResponse parses the reply into
 * ECSOrderHistoryDetail and sends it to onResponse. A null or unparsable body sends an error
 * mapped from null to onFailure instead.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.EcsJsonUtils
import app.error.EcsError
import app.error.EcsErrorMapper
import com.philips.platform.ecs.microService.model.orderDetail.ECSOrderHistoryDetail
import org.json.JSONObject

class OrderHistoryDetailRequest(
    private val orderId: String,
    private val callback: EcsCallback<ECSOrderHistoryDetail, EcsError>
) : AuthorizedRequest(callback) {

    private val orderIdKey = "orderId"

    override fun getParams(): MutableMap<String, String> {
        val params = super.getParams()
        params[orderIdKey] = orderId
        return params
    }

    override fun getEndpoint(): String {
        return "ecs.fetchOrderHistoryDetails"
    }

    override fun onResponse(response: JSONObject?) {
        val orderHistoryDetail =
            response?.let { EcsJsonUtils.fromJson(it, ECSOrderHistoryDetail::class.java) }
        if (orderHistoryDetail != null) {
            callback.onResponse(orderHistoryDetail)
        } else {
            callback.onFailure(EcsErrorMapper().toEcsError(null))
        }
    }
}
