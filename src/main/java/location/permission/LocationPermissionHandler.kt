/*
 * Drives the fine-location permission flow for a fragment on top of PermissionRequester.
 * requestLocationPermission launches the system prompt only when fine location is not yet granted,
 * and logs that a prompt was shown. After the user answers, onPermissionResult refreshes the
 * stored location preference and posts the result on the event bus. On denial it logs the outcome,
 * and when no rationale is offered it also opens the app settings page.
 */
package location.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import app.analytics3.LocationAnalytics
import app.eventbus.postEvent
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import com.philips.cdp.ohc.tuscany.locationhelper.LocationPermissionResult
import com.philips.ohc.sonicpro.R

internal class LocationPermissionHandler : PermissionRequester() {

    private fun getLocationPermissions() = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    private fun logEvent(type: String, value: String) =
        LocationAnalytics.sendAnalytics(type, value)

    override fun onPermissionResult(fragment: Fragment) {
        val locationResult = LocationPermissions.updateLocationPreferences(fragment.requireContext())
        postEvent(
            EventBusKey.BLE_LOCATION_PERMISSION_GRANTED_STATUS,
            locationResult
        )
        // After a denial, a false rationale flag usually means the user chose not to be asked
        // again. The dialog can no longer appear, so settings is the only route.
        if (locationResult == LocationPermissionResult.DENY &&
            !fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            openAppSettings(fragment.requireActivity())
        }
        if (locationResult == LocationPermissionResult.DENY) {
            logEvent("deviceLocationMode", "denied")
        }
    }

    fun getLocationPermissionResult(context: Context): LocationPermissionResult =
        LocationPermissions.checkLocationPermission(context)

    fun requestLocationPermission(
        context: Context,
        permissionResultLauncher: ActivityResultLauncher<Array<String>>
    ) {
        val grantStatus = LocationPermissions.checkFineLocationGranted(context)
        if (grantStatus != PackageManager.PERMISSION_GRANTED) {
            // A launcher from createPermissionLauncher routes the user's answer back to
            // onPermissionResult.
            permissionResultLauncher.launch(getLocationPermissions())
            logEvent(
                "inAppNotification",
                "Allow " + context.resources.getString(R.string.ZALVORIA_APP_NAME) + " to access this device's location"
            )
        }
    }
}
