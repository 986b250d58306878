package com.philips.connectivity.condor.core.port

import com.philips.connectivity.condor.core.request.Error

/**
 * Told about a subscribed port: each time the device reports new properties for it, and once when
 * the subscription ends with an error.
 */
interface PortSubscriptionListener<T : CondorPortProperties?> {
    fun onPortSubscriptionEvent(port: CondorPort<T>)

    fun onPortSubscriptionEnded(port: CondorPort<T>, error: Error, errorData: String?)
}
