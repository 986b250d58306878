/*
 * Holds the color of the tab bar's focus outline.
 */
package tabbar

import androidx.compose.ui.graphics.Color

data class DlsTabBarFocusColorTokens(
    val outline: Color,
)
