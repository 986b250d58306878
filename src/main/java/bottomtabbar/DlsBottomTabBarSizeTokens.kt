/*
 * Bottom tab bar sizes in Dp, with padding nested as its own type.
 */
package bottomtabbar

import androidx.compose.ui.unit.Dp

internal data class DlsBottomTabBarSizeTokens(
    val padding: DlsBottomTabBarPaddingSizeTokens,
    val cornerRadius: Dp,
    val dividerHeight: Dp,
    val indication: Dp,
)
