/*
 * Event that postEvent posts, pairing an EventBusKey with an untyped value.
 */
package app.eventbus

import com.philips.cdp.ohc.tuscany.event.communication.EventBusKey

data class EventBusResponse(
    val key: EventBusKey,
    val value: Any?
)
