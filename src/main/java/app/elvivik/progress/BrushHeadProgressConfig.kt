/*
 * Everything the brush head progress ring draws with: sessions left and the unused share as a
 * fraction, stroke and threshold values, ring and image sizes, two drawables and four colours.
 */
package app.elvivik.progress

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

data class BrushHeadProgressConfig(
    // Progress Bar Configuration
    val bhRemainingCount: Int,
    val bhRemainingPercentage: Float,

    // Progress Bar Dimensions
    val strokeWidth: Float,
    val thresholdPercentage: Float,
    val progressBarSize: Dp,
    val progressBarBhImageSize: Dp,

    // Images
    val bhImageResId: Int,
    val bhExpiredResId: Int,

    // Colors
    val primaryLightColor: Color,
    val primaryDarkColor: Color,
    val secondaryLightColor: Color,
    val secondaryDarkColor: Color
)
