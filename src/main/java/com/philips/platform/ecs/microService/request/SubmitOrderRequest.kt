/*
 * Submits the cart as an order. The checkout info becomes a SubmitOrder payload of type
 * "commerceCartSubmit", which is flattened through Gson into a map body and POSTed as JSON with
 * the authorized headers and the cart id. The reply is parsed into ECSOrder, and failures are
 * reported as a list of errors.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import ecs.checkout.CheckoutInfo
import com.google.gson.Gson
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.ecs.microService.model.submitOrder.ECSOrder
import com.philips.platform.ecs.microService.model.submitOrder.SubmitOrder
import app.error.EcsError
import app.error.EcsErrorMapper
import org.json.JSONObject
import util.ECSServiceRegistry
import util.EcsJsonUtils

class SubmitOrderRequest(private val ecsOrderInput: CheckoutInfo,
                         private val ecsCallback: EcsCallback<ECSOrder, List<EcsError>>) : AuthorizedRequest(null,ecsCallback) {

    /**
     * This value is read once when the request is created, and both the body and the parsed reply
     * use it.
     */
    private val callbackUrl = ECSServiceRegistry.baseUrl + ECS_CALLBACK

    override fun getBody(): MutableMap<String, String> {
        // The formatted addresses are cleared on the caller's own CheckoutInfo object. Gson skips
        // null fields by default, so they are left out of the body.
        ecsOrderInput.billingAddress?.formattedAddress = null
        ecsOrderInput.deliveryAddress.formattedAddress = null
        // When useSameAddress is set, the delivery address is also sent as the billing address.
        val address: Address? = if (ecsOrderInput.useSameAddress) ecsOrderInput.deliveryAddress else ecsOrderInput.billingAddress
        val orderAttributes = SubmitOrder.OrderAttributes(address, callbackUrl, ecsOrderInput.deliveryAddress,SubmitOrder.PaymentMethod(ecsOrderInput.paymentMethod))
        val submitOrder = SubmitOrder(SubmitOrder.InputData(orderAttributes, "commerceCartSubmit"))
        return Gson().fromJson(Gson().toJson(submitOrder), SubmitOrderTypeToken().type)
    }

    override fun getHeaders(): MutableMap<String, String>? {
        val headers: MutableMap<String, String> = super.getHeaders() ?: return null
        headers["Content-Type"] = "application/json"
        return headers
    }

    override fun getParams(): MutableMap<String, String> {
        return super.getParams().apply {
            put(getCartIdKey(), getCartId())
        }
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.submitOrder"
    }

    override fun onResponse(response: JSONObject?) {

        val submitOrder = response?.let { EcsJsonUtils.fromJson(it, ECSOrder::class.java) }
        // The callback URL in the reply is overwritten with the one sent.
        submitOrder?.data?.attributes?.callbackUrl = callbackUrl
        if (submitOrder != null) {
            ecsCallback.onResponse(submitOrder)
        } else {
            ecsCallback.onFailure(EcsErrorMapper().toEcsErrors(null))
        }
    }

    companion object{
        const val ECS_CALLBACK = "/callBack"
    }

}
