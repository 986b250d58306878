/*
 * Runs the nearby-devices permission flow for a fragment. requestNearbyPermission asks for both
 * Bluetooth permissions only when the scan permission is not granted. After the answer,
 * onPermissionResult saves the status, sends an analytics event only on change and posts a granted
 * flag on the event bus. On a denial with no rationale offered, it opens app settings.
 */
package location.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.analytics3.AnalyticsHelper
import app.eventbus.postEvent
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey

internal class NearbyPermissionHandler : PermissionRequester() {
    /**
     * Null until the first result, so the first status seen is always reported. The filter holds
     * only while the same handler instance is reused.
     */
    private var lastNearbyStatus: Int? = null

    // Sends the analytics event only when the status differs from the last one seen.
    private fun updateStatus(currentStatus: Int) {
        if (lastNearbyStatus != null && currentStatus == lastNearbyStatus) {
            return
        }
        lastNearbyStatus = currentStatus
        // For example, results granted, granted, denied send "Allowed" once, then "Denied".
        when (currentStatus == PackageManager.PERMISSION_GRANTED) {
            true -> AnalyticsHelper.sendAnalytics(
                "NearbyDevicePermission",
                "Allowed"
            )
            false -> AnalyticsHelper.sendAnalytics(
                "NearbyDevicePermission",
                "Denied"
            )
        }
    }

    override fun onPermissionResult(fragment: Fragment) {
        val context = fragment.requireContext()
        val bleNearBYGranted = BluetoothPermissionHelper.updatePermissionPreference(context)
        updateStatus(bleNearBYGranted)
        postEvent(
            EventBusKey.BLE_NEAR_BY_PROVIDER_ENABLED_STATUS,
            bleNearBYGranted == PackageManager.PERMISSION_GRANTED
        )
        // With the rationale flag false after a denial, the prompt will not show again, so
        // settings is opened.
        if (bleNearBYGranted == PackageManager.PERMISSION_DENIED &&
            !fragment.shouldShowRequestPermissionRationale(BluetoothPermissionHelper.permissions[0])
        ) {
            openAppSettings(fragment.requireActivity())
        }
    }

    /**
     * Same test as BluetoothPermissionHelper.isGranted, and it leaves preferences untouched.
     */
    fun isNearbyEnabled(context: Context): Boolean =
        BluetoothPermissionHelper.getPermissionStatus(context) == PackageManager.PERMISSION_GRANTED

    fun requestNearbyPermission(
        context: Context,
        permissionResultLauncher: ActivityResultLauncher<Array<String>>
    ) {
        val nearByGranted = BluetoothPermissionHelper.getPermissionStatus(context)
        if (nearByGranted != PackageManager.PERMISSION_GRANTED) {
            permissionResultLauncher.launch(BluetoothPermissionHelper.permissions)
        }
    }

}
