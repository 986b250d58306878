/*
 * Pairs an icon resource id and test tag; color and size default to Unspecified.
 */
package elvivik.ui

import androidx.compose.ui.graphics.Color

import androidx.compose.ui.unit.Dp

data class IconConfig(
    val iconResId: Int,
    val testTag: String,
    val color: Color = Color.Unspecified,
    val iconSize: Dp = Dp.Unspecified,
)
