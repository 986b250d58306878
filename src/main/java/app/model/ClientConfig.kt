package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The endpoints and credentials of the backend. The identity calls read them as endpoint and
 * credentials, the consent and product calls as consentEndpoint and clientCredentials: the same
 * two objects.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ClientConfig")
data class ClientConfig(
    val consentEndpoint: ConsentEndpoint,
    val clientCredentials: ClientCredentials,
    val appInfo: AppInfo? = null,
) {
    val endpoint: ConsentEndpoint
        get() = consentEndpoint

    val credentials: ClientCredentials
        get() = clientCredentials
}
