/*
 * Serializable pair of optional strings; any key missing when decoding becomes null.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
data class Meta(
    val lastUpdated: String? = null,
    val createdDate: String? = null,
)
