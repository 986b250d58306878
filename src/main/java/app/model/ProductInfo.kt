package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The product of a subscription, as the backend sends it in SubscriptionDetails: the id of the
 * device's endpoint at the voice service, which replenishment requests are made for.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ProductInfo")
data class ProductInfo(
    val endpointId: String? = null,
)
