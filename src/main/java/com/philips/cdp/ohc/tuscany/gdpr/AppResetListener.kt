package com.philips.cdp.ohc.tuscany.gdpr

/**
 * Told when AppResetUtil has wiped the local data after a logout.
 */
fun interface AppResetListener {
    fun onAppReset()
}
