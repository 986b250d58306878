package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The products of a subscription, as the backend sends them in SubscriptionDetails. No caller
 * reads any of its fields, so it declares none.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.ProductInfo")
class ProductInfo
