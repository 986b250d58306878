package responsemodels

import kotlinx.serialization.Serializable

/**
 * A resource of the connected-device cloud: its id and the URLs it offers.
 */
@Serializable
data class Resource(
    val id: String? = null,
    val urls: List<String>? = null,
)
