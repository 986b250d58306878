/*
 * Base for Condor port wrappers that turns port subscriptions into a single change callback.
 * enableNotifications stores the callback, subscribes and registers a subscription listener.
 * disableNotifications unsubscribes, removes that listener and clears the flag, so notifications
 * can be enabled again. Each delivery goes through postToCallbackHandler, which runs the callback
 * in a coroutine launched on the imported scope.
 */
package com.philips.cdp.ohc.condor.services

import app.ble.BleLogger
import com.philips.connectivity.condor.core.communication.Communicator
import com.philips.connectivity.condor.core.port.CondorPort
import com.philips.connectivity.condor.core.port.CondorPortProperties
import com.philips.connectivity.condor.core.port.PortSubscriptionListener
import com.philips.connectivity.condor.core.request.Error
import condor.ble.scope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

abstract class BaseCondorPortWrapper<T : CondorPortProperties?>(communicationStrategy: Communicator) :
    CondorPort<T>(communicationStrategy) {

    private var subscriptionListener: PortSubscriptionListener<T>? = null
    private var notificationsEnabled: Boolean = false
    /**
     * Read when a value arrives rather than captured at subscribe time. A later
     * enableNotifications call therefore redirects both the subscribe result and listener events,
     * even when that call returns early.
     */
    private var changeCallback: ((T & Any) -> Unit)? = null

    fun disableNotifications() {

        BleLogger.logInfo("BLE_CONDOR", "disableNotificationTriggered()")
        unsubscribe {
            BleLogger.logInfo("BLE_CONDOR", "unsubscribed " + getCondorPortName())
        }
        subscriptionListener?.let { removeSubscriptionListener(it) }
        notificationsEnabled = false
    }

    fun enableNotifications(onChange: (T & Any) -> Unit) {
        enableNotifications(onChange, true)
    }

    fun enableNotifications(onChange: (T & Any) -> Unit, readImmediately: Boolean) {
        changeCallback = onChange
        // A second call while enabled only swaps changeCallback; it neither subscribes again nor
        // adds another listener.
        if (notificationsEnabled == true) {
            return
        }
        subscribe { result ->
            postToCallbackHandler {
                // When readImmediately is false, the value in the subscribe result is ignored and
                // changes arrive only through the listener below.
                if (readImmediately) {
                    result.value?.let { value ->
                        BleLogger.logInfo(
                            "BLE_CONDOR",
                            "onChange of ${getCondorPortName()} value=$value"
                        )
                        // invoke returns Unit when a callback is set, so the lambda returns and
                        // skips the error log. The log runs only when the value or the callback is
                        // null.
                        changeCallback?.invoke(value)?.let { return@postToCallbackHandler }
                    }
                    BleLogger.logError(
                        "BLE_CONDOR",
                        "CondorPortWrapper: enableNotification() for port ${getCondorPortName()} this.subscribe callback onChange() value is null ${result.errorMessage}"
                    )
                }
            }
        }
        subscriptionListener = object : PortSubscriptionListener<T> {
            override fun onPortSubscriptionEvent(port: CondorPort<T>) {
                postToCallbackHandler {

                    // The listener can hear events for other ports. Only events for this wrapper
                    // reach the callback, carrying the port's cached properties; a null cache
                    // delivers nothing.
                    if (this@BaseCondorPortWrapper == port) {
                        port.getCachedProperties()?.let { subscriptionListener ->
                            changeCallback?.invoke(subscriptionListener)
                        }
                    }
                }
            }

            override fun onPortSubscriptionEnded(port: CondorPort<T>, error: Error, errorData: String?) {
                BleLogger.logInfo(
                    "BLE_CONDOR",
                    "addSubscriptionListener onPortSubscriptionEnded port : " + port.getCondorPortName()
                )
            }
        }.also {
            addSubscriptionListener(it)
        }
        notificationsEnabled = true
    }

    /**
     * Launches block as a new coroutine in scope and returns at once without waiting for it to
     * finish.
     */
    protected fun postToCallbackHandler(block: suspend CoroutineScope.() -> Unit) {
        scope.launch {
            BleLogger.logInfo("BLE_CONDOR", "post To Callback Handler")
            this.block()
        }
    }
}
