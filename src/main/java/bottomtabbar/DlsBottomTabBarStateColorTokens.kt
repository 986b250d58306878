/*
 * One state's colours for the bottom tab bar, used by both default and active.
 */
package bottomtabbar

import androidx.compose.ui.graphics.Color

internal data class DlsBottomTabBarStateColorTokens(
    val background: Color,
    val border: Color,
    val content: Color,
    val outline: Color,
    val indicationColor: Color,
)
