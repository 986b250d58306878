package toggleswitch.theme

import androidx.compose.ui.unit.Dp

/**
 * How thick a switch's focus ring is and how far it stands off the switch.
 */
data class FocusSizeTokens(
    val thickness: Dp,
    val offset: Dp,
)
