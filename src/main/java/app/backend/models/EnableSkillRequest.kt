package app.backend.models

import kotlinx.serialization.Serializable

/**
 * Enables the Alexa skill for the user: the skill, the user's Amazon authorization code, and the
 * app's client id, IAM token and consent.
 */
@Serializable
data class EnableSkillRequest(
    val skillName: String,
    val amazonAuthCode: String,
    val clientId: String,
    val iamAuthToken: String,
    val consentId: String,
)
