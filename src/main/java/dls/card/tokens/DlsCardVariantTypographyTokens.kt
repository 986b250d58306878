/*
 * Holds the four text styles for one card variant: body, headline, overline and supporting text.
 */
package dls.card.tokens

import androidx.compose.ui.text.TextStyle

internal data class DlsCardVariantTypographyTokens(
    val body: TextStyle,
    val headline: TextStyle,
    val overline: TextStyle,
    val supportingText: TextStyle,
)
