package com.philips.cdp.ohc.tuscany.sessionmanager.keepconnection

/**
 * Keeps the handle connection alive while it charges.
 */
interface KeepAliveConnectionManager {

    /**
     * The handle started charging: start sending keep-alives.
     */
    fun onCharging()

    /**
     * Stops the keep-alives.
     */
    fun removeCallbacks()
}
