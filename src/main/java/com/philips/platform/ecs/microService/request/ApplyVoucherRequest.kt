/*
 * Sends a POST to ecs.applyVoucher with the voucher code in the body and the current cart id as a
 * parameter. Parsing the reply and calling the shopping-cart callback is left to
 * ShoppingCartRequest.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

class ApplyVoucherRequest(private val voucherCode: String, ecsCallback:EcsCallback<ECSShoppingCart,EcsError>):
        ShoppingCartRequest(ecsCallback){
    override fun getBody(): MutableMap<String, String>? {
        return HashMap<String, String>().apply {
            // The voucher code is sent exactly as given, with no check for blank input.
            put("voucherId" , voucherCode)
        }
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
        return "ecs.applyVoucher"
    }
}
