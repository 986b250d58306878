/*
 * Holds a separate set of text styles for each of the three card variants.
 */
package dls.card.tokens

internal data class DlsCardTypographyTokens(
    val horizontalCard: DlsCardVariantTypographyTokens,
    val verticalCard: DlsCardVariantTypographyTokens,
    val listCard:  DlsCardVariantTypographyTokens,
)
