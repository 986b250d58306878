/*
 * Relays lifecycle callbacks to a list of AppStatusListener objects once this observer is added to
 * a lifecycle. onResume becomes onAppForeground and onStop becomes onAppBackground, while the
 * other overrides only call super. The listener list is a plain ArrayList shared by add, remove
 * and the callbacks, with no locking.
 */
package com.philips.cdp.ohc.tuscany

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleObserver(private val context: Context) : DefaultLifecycleObserver {

    private val appStatusListeners = ArrayList<AppStatusListener>()

    fun addListener(appStatusListener: AppStatusListener) {
        // A listener that is already registered is ignored, so it is neither added twice nor given
        // a second foreground call.
        if (!appStatusListeners.contains(appStatusListener)) {
            appStatusListeners.add(appStatusListener)
            // notify right away when the app is already in the foreground
            if (ProcessLifecycleOwner.get().lifecycle.currentState == Lifecycle.State.RESUMED) {
                // This check uses the process lifecycle state whatever lifecycle this observer is
                // attached to, so a listener added while the app is resumed hears about it at
                // once.
                appStatusListener.onAppForeground()
            }
        }
    }

    fun removeListener(appStatusListener: AppStatusListener) {
        appStatusListeners.remove(appStatusListener)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume notifies every registered listener in the order they were added.
        appStatusListeners.forEach { appStatusListener ->
            appStatusListener.onAppForeground()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Background is reported on stop, not on pause, so a brief pause such as a dialog over the
        // activity does not reach listeners.
        appStatusListeners.forEach { appStatusListener ->
            appStatusListener.onAppBackground()
        }
    }

    interface AppStatusListener {
        fun onAppBackground()
        fun onAppForeground()
    }
}
