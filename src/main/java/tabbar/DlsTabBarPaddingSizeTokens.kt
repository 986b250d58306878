package tabbar

import units.Dimension

/**
 * Horizontal and vertical padding, held inside DlsTabBarSizeTokens.
 */
data class DlsTabBarPaddingSizeTokens(
    val horizontal: Dimension,
    val vertical: Dimension,
)
