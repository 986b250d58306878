/*
 * Holds the five colours a card uses: background, border, headline, supporting text and chevron.
 */
package dls.card.tokens

import androidx.compose.ui.graphics.Color

internal data class DlsCardColorTokens(
    val background: Color,
    val border: Color,
    val headline: Color,
    val supportingText: Color,
    val chevron: Color
)
