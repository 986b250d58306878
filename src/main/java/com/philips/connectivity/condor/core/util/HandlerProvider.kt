package com.philips.connectivity.condor.core.util

import android.os.Handler
import android.os.Looper

/**
 * Gives the handler that Condor's timeouts and callbacks are posted to: the main thread's.
 */
object HandlerProvider {
    @JvmStatic
    fun getHandler(): Handler = Handler(Looper.getMainLooper())
}
