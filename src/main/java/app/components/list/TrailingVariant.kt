package app.components.list

import androidx.compose.runtime.Composable

/**
 * Represents which trailing slot variant is used in the list component.
 */
internal data class TrailingVariant(
    val hasOverline: Boolean,
    val trailing: (@Composable () -> Unit)? = null,
)
