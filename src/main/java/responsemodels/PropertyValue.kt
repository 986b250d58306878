/*
 * Serializable model for one property's value: optional lists of subscription and sensor entries
 * plus one links entry.
 */
package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A fixed serial name keeps the serialized type name stable if this class is renamed or moved.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.responsemodels.PropertyValue")
data class PropertyValue(var subscriptions: ArrayList<ReplenishmentData>? = null, var sensors: ArrayList<ReplenishmentData>? = null, var links: ReplenishmentData? = null)
