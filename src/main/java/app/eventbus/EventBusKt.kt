package app.eventbus

import c00.c_2
import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey

fun Any.register() {
    c_2
        .c()
        .o(this)
}

fun Any.unregister() {
    c_2
        .c()
        .q(this)
}

/**
 * Wraps the key and value in an EventBusResponse before passing it on.
 */
fun postEvent(key: EventBusKey, value: Any?) {
    c_2
        .c()
        .k(EventBusResponse(key, value))
}
