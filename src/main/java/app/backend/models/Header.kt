/*
 * Serializable message header with four string fields, each defaulting to null when its key is
 * absent.
 */
package app.backend.models

import kotlinx.serialization.Serializable

@Serializable
data class Header(
    var namespace: String?=null,
    var name: String?=null,
    var payloadVersion: String?=null,
    var messageId: String?=null,
)
