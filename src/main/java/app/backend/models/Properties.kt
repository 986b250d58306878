package app.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import requestmodels.SupportedProperty

/**
 * The properties an Alexa capability reports, and whether it reports them on its own and answers
 * when asked.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.Properties")
data class Properties(
    var supported: ArrayList<SupportedProperty>? = null,
    var proactivelyReported: Boolean? = null,
    var retrievable: Boolean? = null,
)
