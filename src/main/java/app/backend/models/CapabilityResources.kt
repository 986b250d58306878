/*
 * Holds a nullable list of wrapped localized names, serialized under the key friendlyNames
 * although the property is named event.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.CapabilityResources")
data class CapabilityResources(
    @SerialName("friendlyNames") var event: ArrayList<Wrapper<LocalizedName?>>? = null
)
