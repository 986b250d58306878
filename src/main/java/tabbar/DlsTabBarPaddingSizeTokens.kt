/*
 * Holds the tab bar's horizontal and vertical padding as Dp values.
 */
package tabbar

import androidx.compose.ui.unit.Dp

data class DlsTabBarPaddingSizeTokens(
    val horizontal: Dp,
    val vertical: Dp,
)
