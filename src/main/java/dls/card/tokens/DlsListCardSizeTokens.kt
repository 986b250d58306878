/*
 * Holds the size tokens for the list card, which adds budge and image sizes to the usual padding
 * and spacings.
 */
package dls.card.tokens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

internal data class DlsListCardSizeTokens(
    val padding: PaddingValues,
    val contentSpacing: Dp,
    val textSpacing: Dp,
    val budgeSize: Dp,
    val imageSize: Dp
)
