/*
 * Decides whether Bluetooth may be used by checking a permission set that depends on the SDK level
 * and, on some levels, whether GPS is switched on.
 */
package bluetooth2

import android.Manifest
import android.content.Context
import android.location.LocationManager
import android.os.Build
import app.permission.check.PermissionChecker
import app.receiver.BuildInfo

object BluetoothPermissions {
    /**
     * Rebuilt on each read from the current SDK level. API 28 to 30 needs the legacy Bluetooth
     * pair plus fine location, API 31 and up needs connect and scan, and below 28 the set is
     * empty.
     */
    private val requiredPermissions: Set<String>
        get() {
            val permissions: MutableSet<String> = LinkedHashSet()
            val sdkInt = BuildInfo.getSdkVersion()
            if (sdkInt >= Build.VERSION_CODES.P && sdkInt < Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH)
                permissions.add(Manifest.permission.BLUETOOTH_ADMIN)
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            if (BuildInfo.getSdkVersion() >= Build.VERSION_CODES.S) {
                permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
                permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            }
            return permissions
        }

    fun hasRequiredPermissions(className: String): Boolean {
        val subComponent = "ConnectivityBluetoothAdapter"
        // An empty set makes all() return true, so below API 28 this check always passes.
        return requiredPermissions.all { permission ->
            PermissionChecker.hasPermission(subComponent, className, permission)
        }
    }

    fun isLocationReady(context: Context): Boolean {
        val sdkInt = BuildInfo.getSdkVersion()
        // Only API 29 and 30 depend on GPS; API 28, and 31 or higher, report ready without asking
        // the location manager.
        return if (sdkInt in Build.VERSION_CODES.Q until Build.VERSION_CODES.S) {
            isGpsEnabled(context)
        } else {
            true
        }
    }

    private fun isGpsEnabled(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }
}
