/*
 * Fetches the current shopping cart, reusing the shopping cart base and adding the cart id under
 * the key that base supplies.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import app.error.EcsError
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart

class GetCartRequest(ecsCallback: EcsCallback<ECSShoppingCart, EcsError>) :
    ShoppingCartRequest(ecsCallback) {
    override fun getHeaders(): MutableMap<String, String>? {

        // Content-Type is removed from the inherited headers. If the base returns null, null is
        // passed on unchanged.
        val headers = super.getHeaders()
        headers?.remove("Content-Type")
        return headers
    }

    override fun getParams(): MutableMap<String, String> {
        val params = super.getParams()
        params[getCartIdKey()] = getCartId()
        return params
    }

    override fun getEndpoint(): String {
        return "ecs.getCart"
    }
}
