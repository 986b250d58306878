/*
 * Maps sizeTokens.element.medium to the slider rail thickness; no other slider size is set here.
 */
package app.theme

import slider.SliderSizeSpec
import slider.SliderSizes
import ui.tokens.SizeTokens

internal fun buildSizeShapes(sizeTokens: SizeTokens): SliderSizes =
    SliderSizes(
        slider =
            SliderSizeSpec(
                railThickness = sizeTokens.element.medium,
            ),
    )
