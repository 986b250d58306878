package com.philips.connectivity.bluetooth.adapter.exceptions

/**
 * Thrown when the device has no Bluetooth LE hardware.
 */
class BluetoothHardwareUnavailableException : Exception("Bluetooth LE is not available on this device")
