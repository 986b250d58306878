/*
 * Serializable node with optional string details and float measurements, plus measurementGroups of
 * this same type, so decoded data can nest to any depth.
 */
package responsemodels

import kotlinx.serialization.Serializable

@Serializable
class MomentDataResponse (
    val details: ArrayList<MomentValue<String>>? = null,
    val measurements: ArrayList<MomentValue<Float>>? = null,
    val measurementGroups: ArrayList<MomentDataResponse>? = null,
    val guid: String?= null,
    val version: String?= null,
    val lastModified: String?= null
)
