/*
 * Holds one payer record that Gson maps from JSON by the serialized names, with insurance id,
 * provider, program code and properties all optional and null by default.
 */
package com.philips.cdp.ohc.tuscany.payers

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PayersResponse(

	@field:SerializedName("insuranceId")
	@Expose
	val insuranceId: String? = null,

	@field:SerializedName("insuranceProvider")
	@Expose
	val insuranceProvider: String? = null,

	@field:SerializedName("programCode")
	@Expose
	val programCode: String? = null,

	@field:SerializedName("properties")
	@Expose
	val properties: List<PayerProperty?>? = null
)
