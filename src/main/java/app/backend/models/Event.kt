/*
 * Serializable event that pairs an optional header with an optional report payload.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The reportPayload property is read and written under the JSON key "payload".
 */
@Serializable
data class Event(
    var header: Header?=null,
    @SerialName("payload")
    var reportPayload: ReportPayload?=null
)
