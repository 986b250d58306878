/*
 * Groups the size tokens for each card variant, plus a single corner radius and border width for
 * the whole set.
 */
package dls.card.tokens

import androidx.compose.ui.unit.Dp

internal data class DlsCardSizeTokens(
    val horizontalCard: DlsCardVariantSizeTokens,
    val verticalCard: DlsCardVariantSizeTokens,
    val listCard: DlsListCardSizeTokens,
    val cornerRadius: Dp,
    val borderWidth: Dp
)
