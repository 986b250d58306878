package bluetooth

import android.bluetooth.BluetoothManager
import android.content.Context
import location.permission.LocationPermissions

/**
 * What a handle search needs from the phone: Bluetooth switched on and, for the scan to report
 * devices, location services on.
 */
object BluetoothAvailability {

    fun isFeatureEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        return manager?.adapter?.isEnabled == true
    }

    fun isReady(context: Context): Boolean = LocationPermissions.isLocationServiceEnabled(context)
}
