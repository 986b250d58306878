/*
 * Brush head record of one session. Gson writes it under elviVik keys that differ from the
 * property names, e.g. brushHeadUsageInSec becomes "elviVikUsageInSec".
 */
package com.philips.cdp.ohc.tuscany.data_extraction.elvivik

import com.google.gson.annotations.SerializedName

data class BrushHeadData(
    @SerializedName("sessionId")
    private val sessionId: Int,
    @SerializedName("elviVikUsageInSec")
    private val brushHeadUsageInSec: Int,
    @SerializedName("elviVikSerialNumber")
    private val brushHeadSerialNumber: String,
    @SerializedName("elviVikFactoryMode")
    private val brushHeadFactoryMode: String?,
    @SerializedName("elviVikRingId")
    private val brushHeadRingId: Int?
)
