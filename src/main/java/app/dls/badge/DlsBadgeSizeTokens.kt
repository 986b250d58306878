/*
 * Badge dimension tokens: dot size, radius size and padding for each side.
 */
package app.dls.badge

import androidx.compose.ui.unit.Dp

data class DlsBadgeSizeTokens(
    val dotSize: Dp,
    val radiusSize: Dp,
    val paddingLeft: Dp,
    val paddingRight: Dp,
    val paddingTop: Dp,
    val paddingBottom: Dp,
)
