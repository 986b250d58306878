/*
 * Reports and records the Bluetooth scan and connect runtime permission state. Every status check
 * reads only the first array entry, BLUETOOTH_SCAN, through ContextCompat.
 * updatePermissionPreference also saves that result in shared preferences.
 */
package location.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.philips.cdp.ohc.utility.helper.SharedPreferencesHelper

object BluetoothPermissionHelper {

    var permissions = arrayOf(
        Manifest.permission.BLUETOOTH_SCAN,
        Manifest.permission.BLUETOOTH_CONNECT
    )
        /**
         * Other code can read the array to request it but cannot replace it.
         */
        private set

    fun hasPermission(context: Context): Boolean = isGranted(context)

    fun getPermissionStatus(context: Context): Int =
        ContextCompat.checkSelfPermission(context, permissions[0])

    fun updatePermissionPreference(context: Context): Int {
        val bleNearbyPermissions: Int = getPermissionStatus(context)
        // Any status other than granted is saved as PERMISSION_DENIED.
        if (bleNearbyPermissions == PackageManager.PERMISSION_GRANTED) {
            SharedPreferencesHelper
                .getInstance(context)
                .permissionsPreference
                .setNearByPermissions(PackageManager.PERMISSION_GRANTED)
        } else {
            SharedPreferencesHelper
                .getInstance(context)
                .permissionsPreference
                .setNearByPermissions(PackageManager.PERMISSION_DENIED)
        }
        // Returns the raw status, so callers can compare it without reading the preference back.
        return bleNearbyPermissions
    }

    fun isGranted(context: Context) =
        getPermissionStatus(context) == PackageManager.PERMISSION_GRANTED

}
