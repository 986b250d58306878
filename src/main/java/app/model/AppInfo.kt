package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What the consent calls say about the app: the header value that names it, and its language.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.data.AppInfo")
data class AppInfo(
    val zalvoriaHeader: String? = null,
    val language: String? = null,
)
