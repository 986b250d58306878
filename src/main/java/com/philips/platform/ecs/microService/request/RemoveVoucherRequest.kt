/*
 * Sends a DELETE to ecs.removeVoucher with the voucher id and cart id as parameters and no body.
 * The returned cart is handled by ShoppingCartRequest.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

class RemoveVoucherRequest(private val voucherCode: String, ecsCallback:EcsCallback<ECSShoppingCart,EcsError>):
        ShoppingCartRequest(ecsCallback){
    override fun getParams(): MutableMap<String, String> {
        return super.getParams().apply {
            put("voucherId" , voucherCode)
            put(getCartIdKey() , getCartId())
        }
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.DELETE
    }

    override fun getEndpoint(): String {
        return "ecs.removeVoucher"
    }
}
