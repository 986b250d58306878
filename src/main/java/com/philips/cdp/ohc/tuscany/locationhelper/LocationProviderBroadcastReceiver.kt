/*
 * Turns a system broadcast into an event-bus post. The receiver keeps no state, so each broadcast
 * is handled alone by reading the location setting afresh.
 */
package com.philips.cdp.ohc.tuscany.locationhelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.eventbus.postEvent
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey
import location.permission.LocationPermissions

/**
 * Posts BLE_LOCATION_PROVIDER_ENABLED_STATUS with the current location services state whenever
 * the location providers change.
 */
class LocationProviderBroadcastReceiver : BroadcastReceiver() {
    /**
     * The intent is never read, so any broadcast delivered here triggers the same check. Which
     * actions arrive depends on how the receiver is registered.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        postEvent(
            EventBusKey.BLE_LOCATION_PROVIDER_ENABLED_STATUS,
            LocationPermissions.isLocationServiceEnabled(context)
        )
    }
}
