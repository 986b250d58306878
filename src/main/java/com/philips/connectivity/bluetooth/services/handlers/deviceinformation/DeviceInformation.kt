package com.philips.connectivity.bluetooth.services.handlers.deviceinformation

import kotlinx.serialization.Serializable

/**
 * The values read from the Device Information service. Each field stays null until its
 * characteristic has been read, so a record saved early may have gaps.
 */
@Serializable
data class DeviceInformation(
    var manufacturerName: String? = null,
    var modelNumber: String? = null,
    var serialNumber: String? = null,
    var hardwareRevision: String? = null,
    var firmwareRevision: String? = null,
    var softwareRevision: String? = null,
    var systemId: String? = null,
    var ieeeRegulatory: String? = null,
    var pnpId: PnPID? = null
)
