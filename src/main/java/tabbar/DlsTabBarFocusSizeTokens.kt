/*
 * Holds the width and gap dimensions of the tab bar's focus outline.
 */
package tabbar

import androidx.compose.ui.unit.Dp

data class DlsTabBarFocusSizeTokens(
    val outline: Dp,
    val gap: Dp,
)
