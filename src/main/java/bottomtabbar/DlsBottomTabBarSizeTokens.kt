package bottomtabbar

import w2.i_2

/**
 * Grouped so the whole tab bar size set can be swapped at once.
 */
internal data class DlsBottomTabBarSizeTokens(
    val padding: DlsBottomTabBarPaddingSizeTokens,
    val cornerRadius: i_2,
    val dividerHeight: i_2,
    val indication: i_2,
)
