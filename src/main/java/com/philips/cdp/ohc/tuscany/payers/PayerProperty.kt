package com.philips.cdp.ohc.tuscany.payers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One property of the insured person's record at the payer; its value.
 */
data class PayerProperty(
	@field:SerializedName("value")
	@Expose
	val value: String? = null
)
