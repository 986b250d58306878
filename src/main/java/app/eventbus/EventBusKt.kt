@file:JvmName("EventBusKt")

package app.eventbus

import org.greenrobot.eventbus.EventBus
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey

fun Any.register() {
    EventBus
        .getDefault()
        .register(this)
}

fun Any.unregister() {
    EventBus
        .getDefault()
        .unregister(this)
}

/**
 * The same as the extensions above, for callers that pass the subscriber as an argument.
 */
@JvmName("registerSubscriber")
fun register(subscriber: Any) = subscriber.register()

@JvmName("unregisterSubscriber")
fun unregister(subscriber: Any) = subscriber.unregister()

/**
 * Wraps the key and value in an EventBusResponse before passing it on.
 */
fun postEvent(key: EventBusKey, value: Any?) {
    EventBus
        .getDefault()
        .post(EventBusResponse(key, value))
}
