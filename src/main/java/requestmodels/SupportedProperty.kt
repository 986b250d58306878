package requestmodels

import kotlinx.serialization.Serializable

/**
 * One property an Alexa capability supports, by name.
 */
@Serializable
data class SupportedProperty(val name: String? = null)
