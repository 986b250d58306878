package bhm.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.elvivik.progress.BrushHeadProgressConfig

/*
 * The names the progress indicator reads the brush-head progress config by. The track is drawn in
 * the light colors and the remaining part in the dark ones, the secondary pair once the remaining
 * share is at or below the threshold.
 */

internal val BrushHeadProgressConfig.indicatorSize: Dp
    get() = progressBarSize

internal val BrushHeadProgressConfig.imageSize: Dp
    get() = progressBarBhImageSize

internal val BrushHeadProgressConfig.remainingCount: Int
    get() = bhRemainingCount

internal val BrushHeadProgressConfig.progress: Float
    get() = bhRemainingPercentage

internal val BrushHeadProgressConfig.lowProgressThreshold: Float
    get() = thresholdPercentage

internal val BrushHeadProgressConfig.brushHeadImageRes: Int
    get() = bhImageResId

internal val BrushHeadProgressConfig.replaceArrowsImageRes: Int
    get() = bhExpiredResId

internal val BrushHeadProgressConfig.trackColor: Color
    get() = primaryLightColor

internal val BrushHeadProgressConfig.progressColor: Color
    get() = primaryDarkColor

internal val BrushHeadProgressConfig.lowTrackColor: Color
    get() = secondaryLightColor

internal val BrushHeadProgressConfig.lowProgressColor: Color
    get() = secondaryDarkColor
