/*
 * Serves as a base for authorized cart requests that expect a shopping cart back. It adds a JSON
 * content type to the parent's headers and parses each response body into an ECSShoppingCart. The
 * result or a mapped error goes to whichever of the two callbacks was supplied, and both are
 * notified if both are set.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError
import app.error.EcsErrorMapper
import org.json.JSONObject
import util.EcsJsonUtils

abstract class ShoppingCartRequest(private val errorCallback: EcsCallback<ECSShoppingCart, EcsError>? = null, private val errorsCallback: EcsCallback<ECSShoppingCart, List<EcsError>>? = null) : AuthorizedRequest(errorCallback, errorsCallback) {
    override fun getHeaders(): MutableMap<String, String>? {
        val headers = super.getHeaders()
        // If the parent returns null headers, nothing is set and null is returned.
        headers?.set("Content-Type","application/json")
        return headers
    }
    override fun onResponse(response: JSONObject?) {
        // Both a null response and a parse that yields null take the error branch below.
        val cart: ECSShoppingCart? = response?.let { EcsJsonUtils.fromJson(it, ECSShoppingCart::class.java) }
        if (cart != null) {
            errorCallback?.onResponse(cart)
            errorsCallback?.onResponse(cart)
        } else {
            // The mappers are given null, so the error they produce carries no detail from the
            // response.
            errorCallback?.onError(EcsErrorMapper().toEcsError(null))
            errorsCallback?.onError(EcsErrorMapper().toEcsErrors(null))
        }
    }
}
