package requestmodels

import kotlinx.serialization.Serializable

/**
 * One side of a relationship: what kind of thing it is and its id, e.g. the user's IAM id, or the
 * product's model code.
 */
@Serializable
data class RelationshipEntity(
    val type: String? = null,
    val value: String? = null,
)
