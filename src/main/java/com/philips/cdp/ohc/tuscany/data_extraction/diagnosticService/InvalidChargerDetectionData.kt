package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.google.gson.annotations.SerializedName

/**
 * How often the handle detected an invalid charger, and for how long.
 */
data class InvalidChargerDetectionData(
    @SerializedName("count")
    var count: Int? = null,
    @SerializedName("duration")
    var duration: Int? = null
)
