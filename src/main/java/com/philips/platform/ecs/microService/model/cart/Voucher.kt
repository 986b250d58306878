package com.philips.platform.ecs.microService.model.cart

import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Price
import kotlinx.parcelize.Parcelize

/**
 * A voucher applied to a cart or order: the code it was applied with, its name and the discount it
 * gives.
 */
@Parcelize
data class Voucher(
    val voucherCode: String? = null,
    val name: String? = null,
    val voucherDiscount: Price? = null
) : Parcelable
