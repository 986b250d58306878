/*
 * Holds the padding and spacing values, a shape used by both the horizontal and vertical card size
 * tokens.
 */
package dls.card.tokens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

internal data class DlsCardVariantSizeTokens(
    val padding: PaddingValues,
    val contentSpacing: Dp,
    val textSpacing: Dp
)
