/*
 * Builds the slider theme from spacing tokens. The thumb and step-dot separation radii share
 * spacing.extraLarge, and both paddings share doubleExtraSmall.
 */
package app.theme

import sliderstyle.SliderSpec
import sliderstyle.SliderTheme
import ui.tokens.SizeTokens

internal fun buildSliderShape(sizeTokens: SizeTokens): SliderTheme {
    val sliderSpec =
        SliderSpec(
            thumbSeparationRadius = sizeTokens.spacing.extraLarge,
            horizontalPadding = sizeTokens.spacing.doubleExtraSmall,
            stepDotSeparationRadius = sizeTokens.spacing.extraLarge,
            tinyPadding = sizeTokens.spacing.doubleExtraSmall,
        )
    // The alphas are constants, 0.8 and 0.2, independent of the tokens.
    return SliderTheme(spec = sliderSpec, inactiveTrackAlpha = 0.8f, disabledAlpha = 0.2f)
}
