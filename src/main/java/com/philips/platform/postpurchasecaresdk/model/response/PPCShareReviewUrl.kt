/*
 * Carries an optional app review link and an optional product review link, and converts them to
 * and from JSON with Gson.
 */
package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

data class PPCShareReviewUrl(var appReviewURL: String? = null, var productReviewURL: String? = null) : PPCResponseData() {

    /**
     * Reads the tree into a fresh object, so the caller should use the returned value rather than
     * this one.
     */
    override fun parseJsonResponseData(responseData: JsonObject): PPCResponseData {
        val gson = Gson()
        return gson.fromJson(responseData, PPCShareReviewUrl::class.java)
    }

    override fun toJson(): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        return gson.toJson(this)
    }
}
