package com.philips.platform.ecs.microService.model.orderDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The order resource of an order-detail response: its id, type and attributes.
 */
@Parcelize
data class Data(
    var id: String? = null,
    var type: String? = null,
    var attributes: Attributes? = null
) : Parcelable
