/*
 * Serializable record holding an ID token, a provider name, a redirect URI and a Boolean code
 * flag.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless every key is present; the snake_case JSON keys
 * map to camelCase properties.
 */
@Serializable
data class IAMModel(
    @SerialName("id_token")
    val idToken: String,
    val provider: String,
    @SerialName("redirect_uri")
    val redirectUri: String,
    @SerialName("authorization_code")
    val code: Boolean
)
