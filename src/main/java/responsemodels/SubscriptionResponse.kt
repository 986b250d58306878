package responsemodels

import kotlinx.serialization.Serializable

/**
 * The state of the user's Alexa skill: whether the call failed, and when the skill was enabled.
 */
@Serializable
data class SubscriptionResponse(
    val error: Boolean = false,
    val meta: Meta? = null,
)
