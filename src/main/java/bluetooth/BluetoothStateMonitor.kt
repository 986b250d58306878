package bluetooth

/**
 * Told when the phone's Bluetooth is switched on or off.
 */
interface BluetoothStateMonitor {
    fun onBluetoothEnabled()

    fun onBluetoothDisabled()
}
