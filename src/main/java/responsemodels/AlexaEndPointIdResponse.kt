/*
 * Serializable response holding a results list, empty when the field is absent.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
data class AlexaEndPointIdResponse(
    val results: ArrayList<OfflineDataParser> = arrayListOf()
)
