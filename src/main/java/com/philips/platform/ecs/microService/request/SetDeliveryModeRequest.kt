/*
 * Posts the chosen delivery mode in the body to ecs.setDeliveryMode, with the current cart id
 * added to the parameters. The cart reply is parsed by ShoppingCartRequest, and the mode string is
 * sent exactly as given.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import app.error.EcsError

class SetDeliveryModeRequest(private val deliveryMode: String, ecsCallback:EcsCallback<ECSShoppingCart,EcsError>):
        ShoppingCartRequest(ecsCallback){
    override fun getBody(): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            put("deliveryMode" , deliveryMode)
        }
    }

    override fun getParams(): MutableMap<String, String> {
        return super.getParams().apply {
            put(getCartIdKey() , getCartId())
        }
    }

    override fun getMethod(): Int {
        return com.android.volley.Request.Method.POST
    }

    override fun getEndpoint(): String {
        return "ecs.setDeliveryMode"
    }
}
