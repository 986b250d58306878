package com.philips.cdp.ohc.tuscany.data_extraction.diagnosticService

import com.google.gson.annotations.SerializedName

/**
 * Aggregates structured diagnostic data extracted from BLE characteristics.
 * Includes charger faults, flash info, sensor data, and debug metadata.
 */
data class DiagnosticsData(
    @SerializedName("errorValuesPersistent")
    var errorValuePersistent: List<String>? = null,

    @SerializedName("errorValuesVolatile")
    var errorValueVolatile: List<String>? = null,

    @SerializedName("invalidChargerDetection")
    var invalidChargerCount: InvalidChargerDetectionData? = null,

    @SerializedName("proximityValue")
    var proximityValue: ByteArray? = null,

    @SerializedName("externalFlash")
    var externalFlash: ExternalFlashData? = null,

    @SerializedName("pressureSensor")
    var pressureSensor: String? = null,

    @SerializedName("debugInformation")
    var debugInformation: String? = null
)
