/*
 * Model of the registered-products response. Gson reads it from the response JSON and writes it
 * back as indented JSON.
 */
package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

/**
 * The products registered to the user.
 */
data class PPCProductslistModel(
    var data: List<PPCRegisteredProduct>? = null,
) : PPCResponseData() {

    /**
     * Returns a new instance built by Gson, and the receiver is left unchanged.
     */
    override fun parseJsonResponseData(responseData: JsonObject): PPCResponseData =
        Gson().fromJson(responseData, PPCProductslistModel::class.java)

    override fun toJson(): String = GsonBuilder().setPrettyPrinting().create().toJson(this)
}
