/*
 * Builds the brush head progress ring's settings from an optional brush head and a style: the
 * head's sessions left and the share of its session count still unused, with the style's sizes and
 * colours copied through.
 */
package app.elvivik.progress

import com.philips.cdp.ohc.utility.datamodel.model.brushheads.BrushHead
import com.philips.ohc.sonicpro.R

fun BrushHead?.createProgressConfig(
    brushHeadImage: Int,
    styleConfig: ProgressBarStyleConfig
): BrushHeadProgressConfig {
    val defaultBhRemainingCount = 180
    val defaultBhRemainingPercentage = 0F
    // Without a head the count falls back to 180 and the share to 0; with a head, 45 left of 180
    // gives 0.25.
    val remainingCount = this?.sessionLeftCount ?: defaultBhRemainingCount
    val remainingPercent = this?.let { remainingCount.toFloat() / it.sessionCount.toFloat() }
    return BrushHeadProgressConfig(
        bhRemainingCount = remainingCount,
        bhRemainingPercentage = remainingPercent ?: defaultBhRemainingPercentage,

        strokeWidth = styleConfig.pbStrokeWidth,
        thresholdPercentage = styleConfig.pbThresholdPercentage,
        progressBarSize = styleConfig.pbSize,
        progressBarBhImageSize = styleConfig.pbInnerBhImageSize,

        bhImageResId = brushHeadImage,
        bhExpiredResId = R.drawable.bh_expired,

        primaryLightColor = styleConfig.pbPrimaryLightColor,
        primaryDarkColor = styleConfig.pbPrimaryDarkColor,
        secondaryLightColor = styleConfig.pbSecondaryLightColor,
        secondaryDarkColor = styleConfig.pbSecondaryDarkColor
    )
}
