/*
 * Holds two optional review links and converts them between a Gson JSON tree and indented JSON
 * text.
 */
package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

data class PPCShareReview(
    var appReviewURL: String? = null,
    var productReviewURL: String? = null) : PPCResponseData() {

    /**
     * Builds a new instance from the tree and leaves this object's fields untouched; keys missing
     * from the JSON come back null.
     */
    override fun parseJsonResponseData(responseData: JsonObject): PPCResponseData {
        val gson = Gson()
        return gson.fromJson(responseData, PPCShareReview::class.java)
    }

    override fun toJson(): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        return gson.toJson(this)
    }
}
