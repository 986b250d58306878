package toggleswitch.theme

import androidx.compose.ui.graphics.Color

/**
 * One color of a switch as the user interacts with it.
 */
data class InteractionStateColorTokens(
    val default: Color,
    val hovered: Color,
    val pressed: Color,
    val disabled: Color,
)
