/*
 * Bottom tab bar colours: surface, border, and one state colour set each for default and active
 * tabs.
 */
package bottomtabbar

import androidx.compose.ui.graphics.Color

internal data class DlsBottomTabBarColorTokens(
    val surface: Color,
    val border: Color,
    val default: DlsBottomTabBarStateColorTokens,
    val active: DlsBottomTabBarStateColorTokens
)
