package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the app identifies itself to the backend: client id (the identity provider it names to the
 * token exchange), authorization header, provider, tenant, Alexa skill (id, name, stage), client secret, redirect URI and locale.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ClientCredentials")
data class ClientCredentials(
    val clientId: String? = null,
    val authorizationHeader: String? = null,
    val provider: String? = null,
    val tenantId: String? = null,
    val skillId: String? = null,
    val skillName: String? = null,
    val skillStage: String? = null,
    val clientSecret: String? = null,
    val redirectUri: String? = null,
    val locale: String? = null,
)
