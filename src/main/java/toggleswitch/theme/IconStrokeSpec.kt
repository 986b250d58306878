package toggleswitch.theme

import icons.IconSet

/**
 * The icons drawn on a switch's handle.
 */
data class IconStrokeSpec(
    val icons: IconSet.Toggle,
)
