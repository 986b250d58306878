package slider

/**
 * The size set of the slider component in a theme.
 */
data class SliderSizes(val slider: SliderSizeSpec)
