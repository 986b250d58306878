package requestmodels

import kotlinx.serialization.Serializable

/**
 * The authorisation of an Alexa event, e.g. type "BearerToken" with the user's token.
 */
@Serializable
data class Scope(
    val type: String? = null,
    val token: String? = null,
)
