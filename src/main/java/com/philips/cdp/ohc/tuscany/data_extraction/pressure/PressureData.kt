/*
 * Holds one pressure sample, a reading in grams and a state name, in the shape Gson writes to
 * JSON.
 */
package com.philips.cdp.ohc.tuscany.data_extraction.pressure

import com.google.gson.annotations.SerializedName

data class PressureData(
    @SerializedName("pressureValueInGrams")
    private var pressureValueInGrams: Int = 0,
    @SerializedName("pressureState")
    private val pressureState: String = ""
)
