package app.bluetooth.gatt

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.philips.connectivity.android.common.ContextProvider
import com.philips.connectivity.bluetooth.api.BLEError
import com.philips.connectivity.bluetooth.api.CommonBLEError

/**
 * What must hold before the GATT database of a peripheral is touched.
 */
object GattPreconditions {

    /**
     * From Android 12 on, reaching a peripheral's services needs the BLUETOOTH_CONNECT permission;
     * without it this throws MISSING_PERMISSIONS.
     */
    @JvmStatic
    @Throws(BLEError::class)
    fun check() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
            ContextProvider.context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            throw CommonBLEError.MISSING_PERMISSIONS.toBLEError("BLUETOOTH_CONNECT not granted")
        }
    }
}
