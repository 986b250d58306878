/*
 * Tab bar dimensions in Dp, including the nested padding and focus size groups.
 */
package tabbar

import androidx.compose.ui.unit.Dp

data class DlsTabBarSizeTokens(
    val height: Dp,
    val padding: DlsTabBarPaddingSizeTokens,
    val underline: Dp,
    val indication: Dp,
    val cornerRadius: Dp,
    val focus: DlsTabBarFocusSizeTokens,
)
