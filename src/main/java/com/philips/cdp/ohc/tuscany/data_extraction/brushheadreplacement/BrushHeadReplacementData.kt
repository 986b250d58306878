package com.philips.cdp.ohc.tuscany.data_extraction.brushheadreplacement

import com.google.gson.annotations.SerializedName

/**
 * One session's replacement record. Gson writes each field under its SerializedName key.
 */
data class BrushHeadReplacementData(
    @SerializedName("sessionId")
    private val sessionId: Int,
    @SerializedName("totalCapacity")
    private val totalCapacity: Int,
    @SerializedName("remainingCapacity")
    private val remainingCapacity: Int,
    @SerializedName("maxCapacityReduced")
    private val maxCapacityReduced: Int,
    @SerializedName("firstUseTimestamp")
    private val firstUseTimestamp: Int
)
