package bhm.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.elvivik.progress.ElviVikProgressConfig

/*
 * The names the progress indicator reads the brush-head progress config by. The track is drawn in
 * the light colors and the remaining part in the dark ones, the secondary pair once the remaining
 * share is at or below the threshold.
 */

internal val ElviVikProgressConfig.indicatorSize: Dp
    get() = progressBarSize

internal val ElviVikProgressConfig.imageSize: Dp
    get() = progressBarBhImageSize

internal val ElviVikProgressConfig.remainingCount: Int
    get() = bhRemainingCount

internal val ElviVikProgressConfig.progress: Float
    get() = bhRemainingPercentage

internal val ElviVikProgressConfig.lowProgressThreshold: Float
    get() = thresholdPercentage

internal val ElviVikProgressConfig.elviVikImageRes: Int
    get() = bhImageResId

internal val ElviVikProgressConfig.replaceArrowsImageRes: Int
    get() = bhExpiredResId

internal val ElviVikProgressConfig.trackColor: Color
    get() = primaryLightColor

internal val ElviVikProgressConfig.progressColor: Color
    get() = primaryDarkColor

internal val ElviVikProgressConfig.lowTrackColor: Color
    get() = secondaryLightColor

internal val ElviVikProgressConfig.lowProgressColor: Color
    get() = secondaryDarkColor
