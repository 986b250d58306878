/*
 * Models one capability for kotlinx serialization; every field defaults to null when its key is
 * absent, and myinterface maps to the key interface, a Kotlin keyword.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.Capability")
data class Capability(
    var type: String? = null,
    @SerialName(value = "interface") var myinterface: String? = null,
    var instance: String? = null,
    var version: String? = null,
    var properties: Properties? = null,
    var configuration: Configuration? = null,
    var capabilityResources: CapabilityResources? = null
)
