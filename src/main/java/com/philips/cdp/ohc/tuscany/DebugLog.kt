package com.philips.cdp.ohc.tuscany

import com.philips.cdp.ohc.utility.log.TuscanyLog

/**
 * Debug log of the platform flows (consents); writes through TuscanyLog, so it follows the app's
 * logging switch.
 */
object DebugLog {
    @JvmStatic
    fun info(tag: String, message: String) {
        TuscanyLog.i(tag, message)
    }
}
