package com.philips.platform.ecs.microService.model.submitOrder

import com.philips.platform.ecs.microService.model.common.Address

/**
 * The body of an order submission: the billing address, the URL the payment service returns to,
 * the delivery address and the payment method.
 */
data class SubmitOrder(val data: InputData) {

    data class InputData(val attributes: OrderAttributes, val type: String)

    data class OrderAttributes(
        val billingAddress: Address?,
        val callbackUrl: String,
        val deliveryAddress: Address,
        val paymentMethod: PaymentMethod,
    )

    data class PaymentMethod(val id: String)
}
