/*
 * Sends a POST to ecs.createCart with the product ctn and quantity as parameters, without a body.
 * The class is open for extension, and parsing the cart reply comes from ShoppingCartRequest.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

open class CreateCartRequest(private val ctn: String, private val quantity: Int, ecsCallback: EcsCallback<ECSShoppingCart, EcsError>) :
        ShoppingCartRequest(ecsCallback) {
    override fun getParams(): MutableMap<String, String> {
        val params = super.getParams()
        params.put("ctn", ctn)
        // The quantity is sent as its decimal text, for example 2 becomes "2".
        params.put("quantity", "$quantity")
        return params
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.createCart"
    }

}
