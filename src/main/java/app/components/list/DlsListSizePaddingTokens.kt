/*
 * Wraps the list's vertical padding so the size tokens can nest it.
 */
package app.components.list

import androidx.compose.ui.unit.Dp

internal data class DlsListSizePaddingTokens(
    val vertical: Dp,
)
