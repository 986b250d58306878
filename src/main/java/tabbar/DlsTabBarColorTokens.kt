/*
 * Tab bar color set: surface and border colors, selected and unselected state colors, and focus
 * colors.
 */
package tabbar

import androidx.compose.ui.graphics.Color

data class DlsTabBarColorTokens(
    val surface: Color,
    val border: Color,
    val unselected: DlsTabBarStateColorTokens,
    val selected: DlsTabBarStateColorTokens,
    val focus: DlsTabBarFocusColorTokens,
)
