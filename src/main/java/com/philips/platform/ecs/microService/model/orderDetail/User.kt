package com.philips.platform.ecs.microService.model.orderDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The customer an order was placed by, named by their uid.
 */
@Parcelize
data class User(
    var uid: String? = null
) : Parcelable
