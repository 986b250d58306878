package com.philips.platform.ecs.microService.model.orderDetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An order entry not yet assigned to a consignment, named by its entry number.
 */
@Parcelize
data class UnconsignedEntry(
    var entryNumber: String? = null
) : Parcelable
