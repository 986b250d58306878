package requestmodels

import app.backend.models.Event
import kotlinx.serialization.Serializable

/**
 * The body of an event sent to the Alexa event gateway.
 */
@Serializable
data class EventRequest(val event: Event? = null)
