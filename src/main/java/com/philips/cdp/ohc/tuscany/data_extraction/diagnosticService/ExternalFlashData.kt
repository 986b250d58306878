package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.google.gson.annotations.SerializedName

/**
 * The state of the handle's external flash: its log level flags and the clear-error, start and
 * stop packet values.
 */
data class ExternalFlashData(
    @SerializedName("logLevel")
    var logLevel: List<String>? = null,
    @SerializedName("clearError")
    var clearError: Int? = null,
    @SerializedName("startPkts")
    var startPkts: Int? = null,
    @SerializedName("stopPkts")
    var stopPkts: Int? = null
)
