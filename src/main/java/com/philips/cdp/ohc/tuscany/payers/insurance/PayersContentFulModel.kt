package com.philips.cdp.ohc.tuscany.payers.insurance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Where the text of a payer consent is kept in the content service: the id of its entry.
 */
data class PayersContentFulModel(
    @Expose @SerializedName("contentfulId") val contentfulId: String? = null
)
