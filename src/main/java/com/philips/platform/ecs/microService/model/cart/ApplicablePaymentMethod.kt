package com.philips.platform.ecs.microService.model.cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A payment method the cart can be paid with: its id (as orders and tracking name it) and the name
 * shown to the user.
 */
@Parcelize
data class ApplicablePaymentMethod(
    val id: String? = null,
    val displayName: String? = null,
) : Parcelable
