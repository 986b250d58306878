package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A name in one language: the text and its locale, such as "en-US".
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.LocalizedName")
data class LocalizedName(
    val text: String? = null,
    val locale: String? = null,
)
