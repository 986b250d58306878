package com.philips.platform.ecs.microService.model.orderHistory

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * One page of the user's orders: the orders as the service lists them, and the paging of the
 * whole history.
 */
@Parcelize
data class OrderHistory(
    var data: List<@RawValue Map<String, Any?>>? = null,
    var links: @RawValue Map<String, Any?>? = null,
) : Parcelable
