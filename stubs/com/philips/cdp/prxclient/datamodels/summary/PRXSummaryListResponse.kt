// Stands in for the product catalogue's answer with the summaries of several products.
package com.philips.cdp.prxclient.datamodels.summary

import com.google.gson.annotations.SerializedName
import com.philips.cdp.prxclient.response.ResponseData

class PRXSummaryListResponse(
    @SerializedName("success") var isSuccess: Boolean? = null,
    var data: List<Data>? = null,
    var invalidCtns: List<String>? = null
) : ResponseData() {

    /** The summaries, as a category search names them. */
    val products: List<Data>?
        get() = data
}
