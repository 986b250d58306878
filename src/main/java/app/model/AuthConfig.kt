package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The backend setup the account, consent and product calls work with; null until it is known.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.AuthConfig")
data class AuthConfig(
    val clientConfig: ClientConfig? = null,
) {
    fun withClientConfig(clientConfig: ClientConfig): AuthConfig = copy(clientConfig = clientConfig)
}
