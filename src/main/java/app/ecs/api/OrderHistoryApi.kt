/*
 * Fetches order history pages and single order details for the signed-in session. Each method
 * checks the full locale, site, API-key and OAuth prerequisites and throws the first ECSException.
 * Otherwise it dispatches a request whose callback receives the result.
 */
package app.ecs.api

import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.integration.OrderSortType
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.orderDetail.ECSOrderHistoryDetail
import com.philips.platform.ecs.microService.model.orderHistory.OrderHistory
import com.philips.platform.ecs.microService.request.OrderHistoryDetailRequest
import com.philips.platform.ecs.microService.request.OrderHistoryRequest

internal class OrderHistoryApi {

    private val dispatcher = ServiceRequestDispatcher()

    /**
     * Paging values and sort type go into the request unchecked; no range test is applied to
     * pageSize or currentPage.
     */
    fun fetchOrderHistory(
        pageSize: Int,
        currentPage: Int,
        sortType: OrderSortType,
        ecsCallback: EcsCallback<OrderHistory, EcsError>,
    ) {
        val error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)
        if (error != null) {
            throw error
        } else {
            val orderHistoryRequest =
                OrderHistoryRequest(pageSize, currentPage, sortType, ecsCallback)
            dispatcher.dispatch(orderHistoryRequest)
        }
    }

    fun fetchOrderDetail(
        orderId: String,
        ecsCallback: EcsCallback<ECSOrderHistoryDetail, EcsError>,
    ) {
        // Prerequisites are checked before the order id, so a blank id with no OAuth token reports
        // the OAuth error.
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)

        if (error == null) {
            error = InputValidator().checkOrderId(orderId)
        }

        if (error != null) {
            throw error
        } else {
            val orderDetailRequest = OrderHistoryDetailRequest(orderId, ecsCallback)
            dispatcher.dispatch(orderDetailRequest)
        }
    }
}
