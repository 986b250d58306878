/*
 * Top-level response: a nullable list of Property entries, each holding a PropertyValue that nests
 * ReplenishmentData.
 */
package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.responsemodels.ReplenishmentResponse")
data class ReplenishmentResponse(var properties: ArrayList<Property<PropertyValue>>? = null)
