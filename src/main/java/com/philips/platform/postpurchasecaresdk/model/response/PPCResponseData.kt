package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.JsonObject

/**
 * The data of a post-purchase-care response: each kind reads itself from the response JSON and
 * writes itself back as JSON.
 */
abstract class PPCResponseData {
    abstract fun parseJsonResponseData(responseData: JsonObject): PPCResponseData

    abstract fun toJson(): String
}
