/*
 * Lists tagging event components, each carrying a private integer code.
 */
package com.philips.connectivity.tagging

public enum class TagEventComponent(private val code: Int) {
    ConnectivityBluetoothAdapter(1),
    ConnectivityCondorLAN(2),
    ConnectivityBluetoothPluginsThirdParty(3),
    ConnectivityBluetooth(4),
}
