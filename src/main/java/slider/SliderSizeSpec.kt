package slider

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a slider's parts: the thickness of the rail (track) the thumb moves along.
 */
data class SliderSizeSpec(val railThickness: Dp)
