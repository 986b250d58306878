/*
 * Holds a progress bar's sizes, stroke width, threshold and light and dark color pairs as one
 * immutable value with generated equality and copy.
 */
package app.elvivik.progress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class ProgressBarStyleConfig(
    val pbSize: Dp,
    val pbInnerBhImageSize: Dp,
    val pbStrokeWidth: Float,
    val pbThresholdPercentage: Float,
    val pbPrimaryLightColor: Color,
    val pbPrimaryDarkColor: Color,
    val pbSecondaryLightColor: Color,
    val pbSecondaryDarkColor: Color
)
