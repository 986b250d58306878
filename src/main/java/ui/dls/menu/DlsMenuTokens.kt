/*
 * Bundles the colour, size and typography tokens that together style a menu.
 */
package ui.dls.menu

data class DlsMenuTokens(
    val color: DlsMenuColorTokens,
    val size: DlsMenuSizeTokens,
    val typography: DlsMenuTypographyTokens,
)
