package com.philips.platform.ecs.microService.model.orderDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How an order was paid, named by the id of its payment.
 */
@Parcelize
data class PaymentInfo(
    var id: String? = null
) : Parcelable
