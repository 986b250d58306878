/*
 * Top-level badge token set combining color, size and typography tokens.
 */
package app.dls.badge

data class DlsBadgeTokens(
    val color: DlsBadgeColorTokens,
    val size: DlsBadgeSizeTokens,
    val typography: DlsBadgeTypographyTokens,
)
