package requestmodels

import kotlinx.serialization.Serializable

/**
 * Registers a relationship between the user (source) and a product (target), e.g. resource type
 * "Relationship" of relationship type "blobdataaccess", from version 0.
 */
@Serializable
data class RelationshipRequest(
    val resourceType: String? = null,
    val relationshipType: String? = null,
    val source: RelationshipEntity? = null,
    val target: RelationshipEntity? = null,
    val version: Long = 0L,
    val metadata: RelationshipMetadata? = null,
)
