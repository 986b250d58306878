/*
 * Keeps location-provider-change receivers under caller-chosen keys. registerReceiver creates a
 * receiver, stores it under the key and registers it for PROVIDERS_CHANGED_ACTION.
 * unregisterReceiver uses the same key to unregister it and drop it from the map.
 */
package location.permission

import android.content.Context
import android.content.IntentFilter
import android.location.LocationManager
import com.philips.cdp.ohc.tuscany.locationhelper.LocationProviderBroadcastReceiver
import com.philips.cdp.ohc.utility.log.TuscanyLog
import java.util.HashMap

internal class LocationProviderHelper(private val context: Context) {
    private val receivers = HashMap<String, LocationProviderBroadcastReceiver>()

    fun isLocationEnabled(): Boolean = LocationPermissions.isLocationServiceEnabled(context)

    fun registerReceiver(regKey: String) {
        val locationProviderBroadcastReceiver = LocationProviderBroadcastReceiver()
        // A repeated key overwrites the stored receiver.
        receivers[regKey] = locationProviderBroadcastReceiver
        context.registerReceiver(
            locationProviderBroadcastReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
    }

    fun unregisterReceiver(regKey: String) {
        try {
            context.unregisterReceiver(receivers[regKey])
            receivers.remove(regKey)
        } catch (e: IllegalArgumentException) {
            TuscanyLog.e(TAG, e.message)
        }
    }

    companion object {
        private const val TAG = "LocationProviderHelper"
    }
}
