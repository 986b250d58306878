package com.philips.platform.ecs.microService.model.collectionPoints

import android.os.Parcelable
import com.philips.platform.ecs.microService.model.common.Address
import kotlinx.parcelize.Parcelize

/**
 * A pickup point a cart can be delivered to.
 */
@Parcelize
data class CollectionPoint(
    val id: String? = null,
    val type: String? = null,
    val attributes: Attributes? = null,
) : Parcelable {

    /**
     * The point's name, its address (used as the delivery address when it is chosen), its
     * distance from the searched postal code, and its opening hours: one map per entry, from the
     * day ("monday") to that day's times.
     */
    @Parcelize
    data class Attributes(
        val name: String? = null,
        val address: Address? = null,
        val distance: String? = null,
        val openingHours: List<Map<String, OpeningTime>>? = null,
    ) : Parcelable

    @Parcelize
    data class OpeningTime(
        val openingTime: String? = null,
        val closingTime: String? = null,
    ) : Parcelable
}
