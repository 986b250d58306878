package requestmodels

import kotlinx.serialization.Serializable

/**
 * Extra data of a relationship; a new relationship carries none.
 */
@Serializable
data class RelationshipMetadata(val data: Map<String, String> = emptyMap())
