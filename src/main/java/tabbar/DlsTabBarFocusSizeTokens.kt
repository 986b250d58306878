package tabbar

import units.Dimension

/**
 * Focus outline and gap dimensions, used with the focus outline color.
 */
data class DlsTabBarFocusSizeTokens(
    val outline: Dimension,
    val gap: Dimension,
)
