package sliderstyle

import androidx.compose.ui.unit.Dp

/**
 * Spacing of a slider: the gap kept around the thumb and around the step dots, the padding at the
 * track ends and the smallest padding inside the control.
 */
data class SliderSpec(
    val thumbSeparationRadius: Dp,
    val horizontalPadding: Dp,
    val stepDotSeparationRadius: Dp,
    val tinyPadding: Dp,
)
