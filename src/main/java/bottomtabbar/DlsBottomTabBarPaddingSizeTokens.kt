package bottomtabbar

import w2.i_2

/**
 * Tab bar padding in two directions; there is no bottom value.
 */
internal data class DlsBottomTabBarPaddingSizeTokens(
    val horizontal: i_2,
    val top: i_2,
)
