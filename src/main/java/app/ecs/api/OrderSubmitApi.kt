/*
 * Submits orders and completes payment redirects. submitOrder checks prerequisites, then checkout
 * input, before dispatching. submitRedirection turns the redirect URL's query string into a map
 * and passes it to fetchOrderDetailFromRedirect, which validates again and dispatches a payment
 * validation request. Errors are thrown, and results arrive through the callbacks.
 */
package app.ecs.api

import android.net.Uri
import app.error.EcsError
import callback.EcsCallback
import com.philips.platform.ecs.microService.error.ECSException
import com.philips.platform.ecs.microService.manager.APIType
import com.philips.platform.ecs.microService.model.payments.ECSOrderDetail
import com.philips.platform.ecs.microService.model.submitOrder.ECSOrder
import com.philips.platform.ecs.microService.request.SubmitOrderRequest
import com.philips.platform.ecs.microService.request.ValidatePaymentRequest
import ecs.checkout.CheckoutInfo

internal class OrderSubmitApi {

    private val dispatcher = ServiceRequestDispatcher()

    fun submitOrder(
        ecsOrderInput: CheckoutInfo,
        ecsCallback: EcsCallback<ECSOrder, List<EcsError>>,
    ) {
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)

        // The elvis operator keeps an earlier prerequisite error, so checkOrderInput runs only
        // once setup is complete.
        error = error ?: InputValidator().checkOrderInput(ecsOrderInput)

        if (error != null) {
            throw error
        } else {
            val request = SubmitOrderRequest(ecsOrderInput, ecsCallback)
            dispatcher.dispatch(request)
        }
    }

    fun submitRedirection(redirectionUrl: String, ecsCallback: EcsCallback<ECSOrderDetail, EcsError>) {
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)

        error = error ?: InputValidator().checkRedirectionUrl(redirectionUrl)

        // Parsing happens before the error test, so the URL is parsed even when an error is about
        // to be thrown.
        val map = parseQueryParameters(redirectionUrl)

        if (error != null) {
            throw error
        } else {
            fetchOrderDetailFromRedirect(map, ecsCallback)
        }
    }

    /**
     * Keeps one entry per parameter name using getQueryParameter, which returns the first decoded
     * value. A query of a=1&a=2&b=3 yields a=1 and b=3, and a URL without a query yields an empty
     * map.
     */
    private fun parseQueryParameters(url: String): HashMap<String, String> {
        val uri: Uri = Uri.parse(url)
        val map: HashMap<String, String> = HashMap<String, String>()

        for (key in uri.getQueryParameterNames()) {
            key?.let {
                uri.getQueryParameter(key)?.let { value ->
                    map.put(key, value)
                }
            }
        }
        return map
    }

    fun fetchOrderDetailFromRedirect(
        redirectionParams : HashMap<String, String>,
        ecsCallback: EcsCallback<ECSOrderDetail, EcsError>,
    ) {
        var error: ECSException? = InputValidator().validateForApi(APIType.LocaleHybrisAndAuth)

        // Prerequisites are checked again here. An empty map, such as one from a redirect URL
        // without a query, fails checkAdditionalParams.
        error = error ?: InputValidator().checkAdditionalParams(redirectionParams)

        if (error != null) {
            throw error
        } else {
            val request = ValidatePaymentRequest(redirectionParams, ecsCallback)
            dispatcher.dispatch(request)
        }
    }
}
