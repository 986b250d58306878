package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How the app identifies itself to the backend: identity provider, authorization header, client
 * id, tenant, Alexa skill (id, name, stage), client secret, redirect URI and locale.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ClientCredentials")
data class ClientCredentials(
    val provider: String? = null,
    val authorizationHeader: String? = null,
    val clientId: String? = null,
    val tenantId: String? = null,
    val skillId: String? = null,
    val skillName: String? = null,
    val skillStage: String? = null,
    val clientSecret: String? = null,
    val redirectUri: String? = null,
    val locale: String? = null,
)
