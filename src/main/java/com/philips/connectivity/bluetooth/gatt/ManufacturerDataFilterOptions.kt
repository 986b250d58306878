package com.philips.connectivity.bluetooth.gatt

import kotlinx.serialization.Serializable

/**
 * Filtering options for [ManufacturerData].
 * @property manufacturerData a [ManufacturerData] instance.
 * @property payloadMask a mask for the payload of the [manufacturerData].
 * The [payloadMask] size must be the same as
 * the [payload][ManufacturerData.payload] size of the [manufacturerData].
*/
@Serializable
class ManufacturerDataFilterOptions(
    val manufacturerData: ManufacturerData,
    val payloadMask: List<Byte>,
) {
    /**
     * A 3-byte payload needs a 3-byte mask; a size mismatch makes construction throw
     * IllegalArgumentException.
     */
    init {
        require(manufacturerData.payload.size == payloadMask.size)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ManufacturerDataFilterOptions) return false
        if (manufacturerData != other.manufacturerData) return false
        // Masks are Lists, so they compare by content.
        if (payloadMask != other.payloadMask) return false
        return true
    }

    override fun hashCode(): Int {
        var result = manufacturerData.hashCode()
        result = 31 * result + payloadMask.hashCode()
        return result
    }

    override fun toString() = "ManufacturerDataFilterOptions(manufacturerData=$manufacturerData, payloadMask=$payloadMask)"
}
