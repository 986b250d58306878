package ecs.checkout

import com.philips.platform.ecs.microService.model.common.Address

/**
 * Only useSameAddress can change after construction. billingAddress may be null.
 */
class CheckoutInfo(
    val billingAddress: Address?,
    val deliveryAddress: Address,
    val paymentMethod: String,
    var useSameAddress: Boolean)
