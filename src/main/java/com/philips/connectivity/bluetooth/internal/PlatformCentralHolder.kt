package com.philips.connectivity.bluetooth.internal

import com.philips.connectivity.bluetooth.gatt.PlatformCentral

/**
 * Holds the PlatformCentral instance acting as central.
 */
class PlatformCentralHolder(private val platformCentral: PlatformCentral) {
    /**
     * The wrapped central is private, and nothing here exposes it.
     */
    private companion object
}
