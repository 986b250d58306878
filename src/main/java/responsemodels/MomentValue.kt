/*
 * Generic serializable entry pairing a nullable value of type T with optional type and unit
 * strings.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
class MomentValue<T>(
    val type: String? = null,
    val value: T? = null,
    val unit: String? = null,
)
