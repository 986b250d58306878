/*
 * Sends a PUT to ecs.updateCart with the entry number, the new quantity and the cart id as
 * parameters. The updated cart is parsed by ShoppingCartRequest, and the quantity is sent as
 * decimal text, so 3 becomes "3".
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

class UpdateCartRequest(private val entryNumber: String, private val quantity: Int, ecsCallback:EcsCallback<ECSShoppingCart,EcsError>):
        ShoppingCartRequest(ecsCallback){
    override fun getParams(): MutableMap<String, String> {
        return super.getParams().apply {
            put("entryNumber" , entryNumber)
            put("quantity" , "$quantity")
            put(getCartIdKey() , getCartId())
        }
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.PUT
    }

    override fun getEndpoint(): String {
        return "ecs.updateCart"
    }
}
