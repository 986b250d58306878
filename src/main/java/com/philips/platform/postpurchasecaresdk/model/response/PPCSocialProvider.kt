/*
 * Holds five optional contact links: live chat, plus an app and a web link each for Facebook and
 * Twitter.
 */
package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

data class PPCSocialProvider(
    var liveChatURL: String? = null,
    var facebookAppURL: String? = null,
    var facebookWebURL: String? = null,
    var twitterAppURL: String? = null,
    var twitterWebURL: String? = null) : PPCResponseData() {

    /**
     * Returns a new instance filled from the tree by Gson; a link absent from the JSON stays null.
     */
    override fun parseJsonResponseData(responseData: JsonObject): PPCResponseData {
        val gson = Gson()
        return gson.fromJson(responseData, PPCSocialProvider::class.java)
    }

    /**
     * Serializes every field, with line breaks and indentation.
     */
    override fun toJson(): String {
        val gson = GsonBuilder().setPrettyPrinting().create()
        return gson.toJson(this)
    }
}
