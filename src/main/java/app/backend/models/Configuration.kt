/*
 * Holds two optional wrapped strings, measurement and replenishment, each defaulting to null when
 * its key is missing.
 */
package app.backend.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.Configuration")
data class Configuration(var measurement: Wrapper<String?>? = null, var replenishment: Wrapper<String?>? = null)
