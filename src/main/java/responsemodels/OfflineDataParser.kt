package responsemodels

import kotlinx.serialization.Serializable

/**
 * One endpoint found for the user's device at the voice service: its id.
 */
@Serializable
data class OfflineDataParser(
    val endpointId: String,
)
