/*
 * Registers and unregisters broadcast receivers through a Context, picking the registration call
 * by the SDK level that BuildInfo reports. Unregistering a receiver that is not registered is
 * logged instead of thrown, so callers can unregister without tracking state.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import logging2.Logger

class BroadcastReceiverRegistrar(private val componentName: String) {

    companion object {

    }

    fun registerReceiver(
        context: Context,
        receiver: BroadcastReceiver,
        intentFilter: IntentFilter,
        permission: String? = null,
        exportReceiver: Boolean = false
    ) {
        // From API 33 (TIRAMISU) the call takes an export flag, and the receiver is registered as
        // not exported unless exportReceiver is true.
        if (BuildInfo.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                receiver, intentFilter, permission, null,
                if (exportReceiver) {
                    Context.RECEIVER_EXPORTED
                } else {
                    Context.RECEIVER_NOT_EXPORTED
                }
            )
        } else {
            // Older levels have no export flag, so exportReceiver has no effect here; the typed
            // null Handler picks the overload with the permission argument.
            context.registerReceiver(receiver, intentFilter, permission, null as Handler?)
        }
    }

    fun unregisterReceiver(context: Context, receiver: BroadcastReceiver) {
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            Logger.error(
                componentName,
                "BroadcastReceiverRegistrar",
                "Tried to unregister a receiver that was not registered."
            )
        }
    }
}
