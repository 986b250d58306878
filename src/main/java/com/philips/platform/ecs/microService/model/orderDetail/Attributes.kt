/*
 * Describes one placed order's details as a parcelable value: delivery, items, pricing,
 * promotions, applied vouchers, user and payment data. Every property is nullable and defaults to
 * null, so an instance can be built from partial data and each field checked for null before use.
 */
package com.philips.platform.ecs.microService.model.orderDetail

import android.os.Parcelable
import com.philips.platform.ecs.microService.model.cart.DeliveryMode
import com.philips.platform.ecs.microService.model.cart.ECSItem
import com.philips.platform.ecs.microService.model.cart.Pricing
import com.philips.platform.ecs.microService.model.cart.Promotions
import com.philips.platform.ecs.microService.model.cart.Voucher
import com.philips.platform.ecs.microService.model.common.Address
import com.philips.platform.ecs.microService.model.common.Price
import kotlinx.parcelize.Parcelize

@Parcelize
data class Attributes(

    var deliveryMode: DeliveryMode? = null,

    var deliveryAddress: Address? = null,

    var deliveryItemsQuantity: Int? = null,

    var email: String? = null,

    var giftCardValue: Price? = null,

    var guestCustomer: Boolean? = null,

    var items: MutableList<ECSItem>? = null,

    var orderPlacedAt: String? = null,

    var pricing: Pricing? = null,

    var pickupItemsQuantity: Int? = null,

    var promotions: Promotions? = null,

    var statusDisplay: String? = null,

    var site: String? = null,

    var store: String? = null,

    var unconsignedEntries: MutableList<UnconsignedEntry>? = null,

    var user: User? = null,

    var paymentInfo: PaymentInfo? = null,

    var paymentMethod: String? = null,

    val appliedVouchers: List<Voucher>? = null
) : Parcelable
