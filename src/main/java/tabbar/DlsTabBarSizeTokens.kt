package tabbar

import units.Dimension

/**
 * Tab bar dimensions, including nested padding and focus size groups.
 */
data class DlsTabBarSizeTokens(
    val height: Dimension,
    val padding: DlsTabBarPaddingSizeTokens,
    val underline: Dimension,
    val indication: Dimension,
    val cornerRadius: Dimension,
    val focus: DlsTabBarFocusSizeTokens,
)
