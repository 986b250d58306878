package requestmodels

import app.backend.models.Capability
import kotlinx.serialization.Serializable

/**
 * A device as Alexa discovery lists it. A delete report names the endpoint id only.
 */
@Serializable
data class DiscoveryEndpoint(
    val endpointId: String? = null,
    val description: String? = null,
    val friendlyName: String? = null,
    val manufacturerName: String? = null,
    val capabilities: ArrayList<Capability>? = null,
)
