package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The product of a subscription, as the backend sends it in SubscriptionDetails: the relationship
 * id of the registered product, its name, the handle model code, and the id of the device's
 * endpoint at the voice service, which replenishment requests are made for.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ProductInfo")
data class ProductInfo(
    val relationshipId: String? = null,
    val productName: String? = null,
    var modelCode: String? = null,
    var endpointId: String? = null,
    var isSubscribed: Boolean? = null,
    /** The endpoint id the device reported, by which its Alexa endpoint is looked up. */
    var reportedEndpointId: String? = null,
)
