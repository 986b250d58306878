package com.philips.cdp.ohc.tuscany.data_extraction.elvivik

import com.google.gson.annotations.SerializedName

/**
 * Gson writes each field under its SerializedName key, so renaming a property keeps the JSON keys.
 */
data class ElviVikData(
    @SerializedName("sessionId")
    private val sessionId: Int,
    @SerializedName("elviVikUsageInSec")
    private val elviVikUsageInSec: Int,
    @SerializedName("elviVikSerialNumber")
    private val elviVikSerialNumber: String,
    @SerializedName("elviVikFactoryMode")
    private val elviVikFactoryMode: String?,
    @SerializedName("elviVikRingId")
    private val elviVikRingId: Int?
)
