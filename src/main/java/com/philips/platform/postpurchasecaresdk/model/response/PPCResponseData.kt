package com.philips.platform.postpurchasecaresdk.model.response

import com.google.gson.JsonObject

/**
 * A parsed answer of the post-purchase-care service. Each answer type reads itself from the JSON
 * the service returns and writes itself back as JSON.
 */
abstract class PPCResponseData {

    abstract fun parseJsonResponseData(responseData: JsonObject): PPCResponseData

    abstract fun toJson(): String
}
