/*
 * Generic serializable value whose type label is read from the "@type" key.
 */
package responsemodels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Property<T>(
    @SerialName("@type")
    var type: String? = null,
    var value: T? = null
)
