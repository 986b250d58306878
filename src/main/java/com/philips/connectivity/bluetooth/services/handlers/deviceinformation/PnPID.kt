/*
 * Holds the four integer PnP ID fields, each defaulting to zero, and is serializable so it can be
 * saved with device information.
 */
package com.philips.connectivity.bluetooth.services.handlers.deviceinformation

import kotlinx.serialization.Serializable

@Serializable
data class PnPID(
    var vendorIDSource: Int = 0,
    var vendorID: Int = 0,
    var productID: Int = 0,
    var productVersion: Int = 0
)
