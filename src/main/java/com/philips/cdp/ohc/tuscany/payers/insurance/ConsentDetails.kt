/*
 * Gson model of one consent entry. Every parameter has a default, so Kotlin emits a no-arg
 * constructor, and keys missing from the JSON keep these values, for example version -1.
 */
package com.philips.cdp.ohc.tuscany.payers.insurance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ConsentDetails(
    @Expose @SerializedName("consentType") val consentType: String? = null,
    @Expose @SerializedName("version") val version: Int = -1,
    @Expose @SerializedName("priority") val priority: Int = 0,
    @Expose @SerializedName("isEnabled") val isEnabled: Boolean = false,
    @Expose @SerializedName("canSkip") val canSkip: Boolean = false,
    @Expose @SerializedName("contentfulIds") var payersContentFulModel: PayersContentFulModel? = null
)
