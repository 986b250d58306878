/*
 * Serializable response holding one optional resource, null when the JSON omits it.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
data class PairingUrlResponseModel(

    var resource: Resource? = null
)
