package app.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName
import requestmodels.DiscoveryEndpoint
import requestmodels.Scope

/**
 * The payload of an Alexa discovery report: the endpoints it adds, updates or deletes, and the
 * token that authorises it.
 */
@Serializable
@SerialName("com.philips.ohc.multiplatform.backendcommunication.models.ReportPayload")
data class ReportPayload(
    var endpoints: ArrayList<DiscoveryEndpoint>? = null,
    var scope: Scope? = null,
)
