/*
 * Bottom tab bar padding as two Dp values: horizontal and top.
 */
package bottomtabbar

import androidx.compose.ui.unit.Dp

internal data class DlsBottomTabBarPaddingSizeTokens(
    val horizontal: Dp,
    val top: Dp,
)
