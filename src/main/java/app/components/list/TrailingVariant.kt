package app.components.list

import androidx.compose.runtime.Composer

/**
 * Represents which trailing slot variant is used in the list component.
 */
private data class TrailingVariant(
    val hasOverline: Boolean,
    val trailing: ((Composer, Int) -> Unit)? = null,
)
