/*
 * Colors for one tab state; the tab bar holds one set for selected tabs and one for unselected
 * tabs.
 */
package tabbar

import androidx.compose.ui.graphics.Color

data class DlsTabBarStateColorTokens(
    val background: Color,
    val border: Color,
    val iconLabel: Color,
    val underline: Color,
    val indication: Color,
)
