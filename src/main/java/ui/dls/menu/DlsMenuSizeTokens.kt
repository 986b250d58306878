/*
 * Holds the menu's dimensions in Dp, covering height, padding, spacing, corners, border and icon.
 */
package ui.dls.menu

import androidx.compose.ui.unit.Dp

data class DlsMenuSizeTokens(
    val height: Dp,
    val verticalPadding: Dp,
    val horizontalPadding: Dp,
    val iconTextSpacing: Dp,
    val cornerRadius: Dp,
    val border: Dp,
    val icon: Dp,
)
