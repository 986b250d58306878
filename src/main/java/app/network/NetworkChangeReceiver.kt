/*
 * Each connectivity broadcast makes the receiver re-check the active network on the phone rather
 * than read the intent. A private flag tracks registration so that register and unregister can
 * each be called repeatedly.
 */
package app.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Calls networkCallback whenever the connectivity broadcast reports the phone online. register
 * and unregister pair up; unregistering a receiver that is not registered does nothing.
 */
class NetworkChangeReceiver : BroadcastReceiver() {

    fun interface NetworkChangeCallback {
        fun onNetworkAvailable()
    }

    var networkCallback: NetworkChangeCallback? = null
    private var registered = false

    @Suppress("DEPRECATION")
    fun register(context: Context) {
        if (registered) return
        // Registers on the application context, not the caller's, so the receiver outlives any
        // activity. unregister uses the same context, as Android requires.
        context.applicationContext.registerReceiver(this, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registered = true
    }

    fun unregister(context: Context) {
        if (!registered) return
        context.applicationContext.unregisterReceiver(this)
        registered = false
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The broadcast fires on losses too. Those fail the check and call nothing.
        if (isOnline(context)) networkCallback?.onNetworkAvailable()
    }

    private fun isOnline(context: Context): Boolean {
        // With no connectivity service or no active network, the phone counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // This tests only that the network claims internet access, not that access was validated.
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
