package sliderstyle

/**
 * A slider's look: its spacing, and the alpha (fraction of full opacity) of the inactive track and
 * of the whole control when disabled.
 */
data class SliderTheme(
    val spec: SliderSpec,
    val inactiveTrackAlpha: Float,
    val disabledAlpha: Float,
)
