/*
 * Bundles the colour, size and typography token groups into one card theme value.
 */
package dls.card.tokens

internal data class DlsCardTokens(
    val color: DlsCardColorTokens,
    val size: DlsCardSizeTokens,
    val typography: DlsCardTypographyTokens
)
