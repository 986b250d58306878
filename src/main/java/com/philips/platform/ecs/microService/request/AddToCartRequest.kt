/*
 * Builds an add-to-cart call by reusing the parent request's parameters, adding the cart id under
 * its key and naming its own endpoint.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

class AddToCartRequest(
    ctn: String,
    quantity: Int,
    ecsCallback: EcsCallback<ECSShoppingCart, EcsError>
) : CreateCartRequest(ctn, quantity, ecsCallback) {
    override fun getParams(): MutableMap<String, String> {
        // Takes the map from super and adds one entry to it, so all of the parent's parameters are
        // still sent.
        val params = super.getParams()
        params[getCartIdKey()] = getCartId()
        return params
    }
    
    override fun getEndpoint(): String {
        return "ecs.addToCart"
    }
}
