/*
 * Posts an address for the current cart to ecs.createAndUpdateAddress as JSON and turns the reply
 * into a shopping cart. The address is wrapped in ECSAddress and CommerceAddress with the type
 * "commerceAddress", then serialized with Gson and read back as a map to form the body. The cart
 * id goes into the params, and Content-Type is set to JSON on top of the authorized headers.
 * Failures are reported as a list of errors.
 */
package com.philips.platform.ecs.microService.request

import callback.EcsCallback
import com.google.gson.Gson
import com.philips.platform.ecs.microService.model.address.CommerceAddress
import com.philips.platform.ecs.microService.model.address.ECSAddress
import com.philips.platform.ecs.microService.model.cart.ECSShoppingCart
import com.philips.platform.ecs.microService.model.common.Address
import app.error.EcsError
import app.error.EcsErrorMapper
import org.json.JSONObject
import util.EcsJsonUtils

class CreateAddressRequest(private val address: Address?, private val ecsCallback: EcsCallback<ECSShoppingCart, List<EcsError>>) :
    AuthorizedRequest(null,ecsCallback) {
    override fun getBody(): MutableMap<String, String> {
        val ecsAddress = ECSAddress(CommerceAddress(address, address?.id, "commerceAddress"))
        // The Gson round trip flattens the nested model into a map, and !! throws if Gson returns
        // null.
        return Gson().fromJson<MutableMap<String, String>>(Gson().toJson(ecsAddress), CreateAddressTypeToken().type)!!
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
        return "ecs.createAndUpdateAddress"
    }

    override fun onResponse(response: JSONObject?) {
        val shoppingCart: ECSShoppingCart? = response?.let { EcsJsonUtils.fromJson(it, ECSShoppingCart::class.java) }
        if(shoppingCart != null){
            ecsCallback.onResponse(shoppingCart)
        }else {
            // A null response, or one that EcsJsonUtils maps to null, is reported as errors mapped
            // from null.
            ecsCallback.onFailure(EcsErrorMapper().toEcsErrors(null))
        }
    }
}
