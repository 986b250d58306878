/*
 * Holds the horizontal and vertical padding for one button size variant.
 */
package button

import androidx.compose.ui.unit.Dp

data class DlsButtonPaddingSizeTokens(
    val horizontal: Dp,
    val vertical: Dp
)
