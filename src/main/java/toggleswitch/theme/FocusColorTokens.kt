package toggleswitch.theme

import androidx.compose.ui.graphics.Color

/**
 * The color of a switch's focus ring.
 */
data class FocusColorTokens(
    val color: Color,
)
