package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * The product registration the service created: its id, and the product it registered.
 */
data class PPCRegistrationResponse(
    var data: PPCRegisteredProduct? = null,
) : PPCResponseData() {

    override fun parseJsonResponseData(responseData: JsonObject): PPCResponseData =
        Gson().fromJson(responseData, PPCRegistrationResponse::class.java)

    override fun toJson(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)
}
