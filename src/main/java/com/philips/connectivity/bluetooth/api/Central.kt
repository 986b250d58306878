package com.philips.connectivity.bluetooth.api

import app.bluetooth.advertising.AdvertisementData
import app.bluetooth.advertising.Uuid
import bluetooth.ScanProfile

/**
 * Central
 *
 * Interface allowing the discovery and connection of Bluetooth LE devices
 * matching certain criteria defined by [ScanProfile]s.
 *
 * A [Central] object can be configured to scan for Bluetooth LE devices
 * matching a list of [ScanProfile]s.
 */
interface Central {
    /**
     * Set the list of [ScanProfile]s.
     */
    fun setPeripheralPlugins(peripheralPlugins: List<ScanProfile>)

    /**
     * Get the list of [ScanProfile]s.
     */
    fun getPeripheralPlugins(): List<ScanProfile>

    /**
     * Get the [Peripheral] object associated with a [ScanProfile] and an address.
     *
     * This function does not guarantee that the [Peripheral] will be discovered. It is recommended
     * to start a scan and to verify that the peripheral is discovered before
     * making a [Peripheral] object.
     */
    fun getPeripheral(
        peripheralAddress: String,
        peripheralPluginId: Uuid,
    ): Peripheral?

    /**
     * Add a listener to [Central] callbacks.
     */
    fun addListener(centralListener: CentralListener)

    /**
     * Remove a listener from [Central] callbacks.
     */
    fun removeListener(centralListener: CentralListener)

    /**
     * Start scanning for Bluetooth LE peripherals.
     */
    fun startScan()

    /**
     * Stop scanning for Bluetooth LE peripherals.
     */
    fun stopScan()

    /**
     * Return whether the Bluetooth LE central is scanning.
     */
    fun isScanning(): Boolean

    /**
     * [Central] listener.
     */
    interface CentralListener {
        /**
         * None of these callbacks has a default body, so an implementation must define all four.
         */
        fun onScanStarted()
        fun onScanStopped()
        /**
         * The advertisement data arrives with each discovery event; the Peripheral interface does
         * not expose it.
         */
        fun onPeripheralDiscovered(peripheral: Peripheral, advertisementData: AdvertisementData)
        /**
         * The message is passed separately from the error's own description.
         */
        fun onError(error: BLEError, message: String)
    }
}
