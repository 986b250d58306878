/*
 * Gives platform classes shared helpers: info logging under one fixed tag, and starting and
 * stopping named analytics traces, where stopping returns the library's Boolean result.
 */
package com.philips.cdp.ohc.tuscany.coco

import app.strings.Analytics2
import com.philips.cdp.ohc.tuscany.TuscanyLogger

open class PlfBase {
    companion object {
        private const val TAG = "Platform"
    }

    fun logI(message: String) {
        TuscanyLogger.info(TAG, message)
    }

    fun startFBTrace(traceType: String): Unit {
        Analytics2.startTrace(traceType)
    }

    fun stopFBTrace(traceType: String): Boolean {
        return Analytics2.stopTrace(traceType)
    }
}
