/*
 * Dimension tokens for dropdown padding, spacing, corners, border and image size.
 */
package dropdown.theme

import androidx.compose.ui.unit.Dp

data class DlsDropdownSizeTokens(
    val paddingHorizontal: Dp,
    val verticalDropDownSpacing: Dp,
    val cornerRadiusSize: Dp,
    val border: Dp,
    val image: Dp
)
