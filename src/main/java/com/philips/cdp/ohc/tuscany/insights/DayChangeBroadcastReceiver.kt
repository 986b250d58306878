package com.philips.cdp.ohc.tuscany.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Tells its listeners when the date changes (midnight, or the clock or time zone being changed).
 * The system receiver is registered while at least one listener is present; listeners are keyed
 * by their owner, so registering the same owner again replaces its callback.
 */
class DayChangeBroadcastReceiver(private val context: Context) : BroadcastReceiver() {

    private val listeners = LinkedHashMap<Any, () -> Unit>()
    private var registered = false

    @Synchronized
    fun registerListener(owner: Any, onDayChange: () -> Unit) {
        listeners[owner] = onDayChange
        if (!registered) {
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_DATE_CHANGED)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            }
            ContextCompat.registerReceiver(
                context.applicationContext, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED
            )
            registered = true
        }
    }

    @Synchronized
    fun unregisterListener(owner: Any) {
        listeners.remove(owner)
        if (listeners.isEmpty() && registered) {
            context.applicationContext.unregisterReceiver(this)
            registered = false
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val callbacks = synchronized(this) { ArrayList(listeners.values) }
        callbacks.forEach { it() }
    }
}
