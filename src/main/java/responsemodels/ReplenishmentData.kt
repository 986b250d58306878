/*
 * Models one replenishment entry; every field defaults to null, so keys missing from the input
 * decode as null instead of failing.
 */
package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The inventory counts and the low-stock flag are wrapped in the generic Property type.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.responsemodels.ReplenishmentData")
data class ReplenishmentData(
        var replenishmentId: String? = null,
        var isSubscribed: Boolean? = null,
        var isInventoryLow: Property<Boolean>? = null,
        var onDeviceInventory: Property<Int>? = null,
        var householdInventory: Property<Int>? = null,
        var appLinks: ProductLinks? = null,
        var webLinks: ProductLinks? = null
)
