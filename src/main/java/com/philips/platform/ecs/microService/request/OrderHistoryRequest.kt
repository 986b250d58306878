/*
 * Fetches one page of order history through the authorized request base. The paging values are not
 * added to the params map; addQueryParams appends them to the base URL. onResponse never reports
 * failure.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import util.EcsJsonUtils
import app.error.EcsError
import com.philips.platform.ecs.integration.OrderSortType
import com.philips.platform.ecs.microService.model.orderHistory.OrderHistory
import org.json.JSONObject

internal class OrderHistoryRequest(
    private val pageSize: Int,
    private val currentPage: Int,
    private val sortType: OrderSortType,
    private val callback: EcsCallback<OrderHistory, EcsError>
) : AuthorizedRequest(callback) {

    private fun buildPagingParams(): MutableMap<String, String> {
        // LinkedHashMap keeps insertion order, so pageSize comes before currentPage. With 20 and
        // 0, the values are the strings "20" and "0".
        return LinkedHashMap<String, String>().apply {
            put("pageSize", pageSize.toString())
            put("currentPage", currentPage.toString())
        }
    }

    override fun getEndpoint(): String {
        return "ecs.fetchOrderHistory"
    }

    override fun getUrl(): String {
        return EcsJsonUtils.addQueryParams(super.getUrl(), buildPagingParams())
    }

    override fun onResponse(response: JSONObject?) {
        val orderHistory = response?.let { EcsJsonUtils.fromJson(it, OrderHistory::class.java) }
        // A null or unparsable reply counts as success and delivers a new, empty OrderHistory.
        callback.onResponse(orderHistory ?: OrderHistory())
    }
}
