package app.brushing2

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import com.philips.cdp.ohc.utility.UtilityAppContext
import location.permission.BluetoothPermissionHelper

/**
 * Tells whether the onboarded handle is being paired (bonded) with the phone right now.
 */
class PairUnpairManager(private val context: Context) {

    /**
     * False without a handle, without the Bluetooth permission or without an adapter.
     */
    @SuppressLint("MissingPermission")
    fun isPairingInProgress(): Boolean {
        val address = UtilityAppContext.getApplicationCache()?.zalvoriaDevice?.getIdentifier() ?: return false
        if (!BluetoothPermissionHelper.hasPermission(context)) return false
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter ?: return false
        return adapter.getRemoteDevice(address).bondState == BluetoothDevice.BOND_BONDING
    }
}
