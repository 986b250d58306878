/*
 * Serializable top-level wrapper holding an optional list of moment data nodes.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
class MomentResponse(
    val moments: List<MomentDataResponse>? = null,
)
