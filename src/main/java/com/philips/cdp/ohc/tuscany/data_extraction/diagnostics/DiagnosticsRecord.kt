package com.philips.cdp.ohc.tuscany.data_extraction.diagnostics

import com.google.gson.annotations.SerializedName

/**
 * The body of one diagnostics event. A handle state change fills the power fields (peripherals,
 * wake sources, battery, voltage, current, temperature, powering status, handle state, flags); a
 * BLE state change fills bleEvents and cyBleStates. Fields of the other kind stay null.
 */
data class DiagnosticsRecord(
    @SerializedName("peripherals")
    var peripherals: List<String>? = null,

    @SerializedName("wakeSources")
    var wakeSources: List<String>? = null,

    @SerializedName("batteryLevel")
    var batteryLevel: Short? = null,

    @SerializedName("voltage")
    var voltage: Short? = null,

    @SerializedName("current")
    var current: Short? = null,

    @SerializedName("temperature")
    var temperature: Short? = null,

    @SerializedName("status")
    var status: Short? = null,

    @SerializedName("handleState")
    var handleState: String? = null,

    @SerializedName("flags")
    var flags: Short? = null,

    @SerializedName("bleEvents")
    var bleEvents: List<String>? = null,

    @SerializedName("cyBleStates")
    var cyBleStates: List<String>? = null
)
