package com.philips.connectivity.bluetooth.api.plugin

import com.philips.connectivity.bluetooth.api.Peripheral

/**
 * A peripheral plugin that wants to know when its peripheral's services are being set up
 * (onDisconnected is sent first, so leftover state can be dropped) and when they are set up
 * (onConnected). Plugins that do not implement it are not told.
 */
interface PeripheralPluginLifecycle {
    fun onConnected(peripheral: Peripheral) = Unit
    fun onDisconnected(peripheral: Peripheral) = Unit
}
