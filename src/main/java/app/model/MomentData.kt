package app.model

import kotlinx.serialization.json.JsonElement

/**
 * The moments of one type that were kept, as JSON, ready to be saved.
 */
data class MomentData(
    val moments: JsonElement? = null,
)
