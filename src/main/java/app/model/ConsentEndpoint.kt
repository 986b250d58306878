package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Where the backend calls go: the identity service (baseUrl, with the app's redirectUri), the
 * Alexa service, service discovery, and the consent service (url), with the product type and
 * consent the calls name.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ConsentEndpoint")
data class ConsentEndpoint(
    val baseUrl: String? = null,
    val redirectUri: String? = null,
    val alexaUrl: String? = null,
    val discoveryUrl: String? = null,
    val productType: String? = null,
    val url: String? = null,
    val consentId: String? = null,
)
