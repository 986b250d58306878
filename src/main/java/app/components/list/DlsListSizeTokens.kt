/*
 * Bundles padding, horizontal gap and corner radius into the list's size tokens.
 */
package app.components.list

import androidx.compose.ui.unit.Dp

internal data class DlsListSizeTokens(
    val padding: DlsListSizePaddingTokens,
    val horizontalGap: Dp,
    val cornerRadius: Dp,
)
