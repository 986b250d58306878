package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A typed value of a capability description: its "@type" and the value.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.Wrapper")
data class Wrapper<out T>(
    @SerialName("@type") val type: String? = null,
    val value: T? = null,
)
