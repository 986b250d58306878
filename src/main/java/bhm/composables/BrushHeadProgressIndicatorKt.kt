/*
 * Draws a round brush-head progress indicator from a BrushHeadProgressConfig, using the names in
 * BrushHeadProgressConfigNames. While sessions remain, it draws a full ring with an arc over it
 * for the remaining share, colored by progressColors, and centers the brush head image on top.
 * With none left, it shows the image under the replace arrows instead. validateResourceId checks
 * the image id once per id and falls back to the default drawable.
 */
package bhm.composables

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.res.painterResource
import app.elvivik.progress.BrushHeadProgressConfig

@Composable
fun BrushHeadProgressIndicator(config: BrushHeadProgressConfig) {
    Box(modifier = Modifier.size(config.indicatorSize), contentAlignment = Alignment.Center) {
        // A count of 0 or below takes the expired layout. For example, a count of 3 draws the ring
        // and a count of 0 draws the arrows.
        if (config.remainingCount < 1) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Image(
                    painter = painterResource(id = config.brushHeadImageRes.validateResourceId()), contentDescription = "Brush Head",
                    modifier = Modifier.size(config.imageSize)
                )
                Image(
                    painter = painterResource(id = config.replaceArrowsImageRes),
                    contentDescription = "Replace Arrows", modifier = Modifier.fillMaxSize()
                )
            }
        } else {
            Canvas(modifier = Modifier.fillMaxSize()) {
                // The arc path is inset by half the stroke so that the stroke's outer edge touches
                // the canvas edge. With a diameter of 200 and a strokeWidth of 50, topLeft is (25,
                // 25) and the arc box is 150 by 150, so the stroke spans 0 to 200.
                val diameter = size.minDimension
                val topLeft =
                    Offset(x = config.strokeWidth / 2, y = config.strokeWidth / 2)
                val progressSize = Size(
                    width = diameter - config.strokeWidth,
                    height = diameter - config.strokeWidth
                )

                val (pulsingColor, dischargedColor) = progressColors(config)

                drawArc(
                    color = pulsingColor, startAngle = 0f,
                    sweepAngle = 360f, false, topLeft = topLeft, size = progressSize,
                    style = Stroke(width = config.strokeWidth, cap = StrokeCap.Round)
                )

                // The arc starts at -90 degrees, the top, and sweeps clockwise by progress times
                // 360, so a progress of 0.25 covers a quarter of the ring.
                drawArc(
                    color = dischargedColor, startAngle = -90f,
                    sweepAngle = 360 * config.progress, false, topLeft = topLeft, size = progressSize,
                    style = Stroke(width = config.strokeWidth, cap = StrokeCap.Round)
                )
            }
            Image(
                painter = painterResource(id = config.brushHeadImageRes.validateResourceId()), contentDescription = "Brush Head",
                modifier = Modifier.size(config.imageSize)
            )
        }
    }
}

/**
 * Both colors switch together. The comparison includes the threshold, so a progress equal to it
 * already takes the secondary pair.
 */
private fun progressColors(config: BrushHeadProgressConfig): Pair<Color, Color> {

    val pulsingColor =
        if (config.progress <= config.lowProgressThreshold) config.lowTrackColor else config.trackColor
    val dischargedColor =
        if (config.progress <= config.lowProgressThreshold) config
            .lowProgressColor else config
            .progressColor

    return Pair(pulsingColor, dischargedColor)
}

@Composable
@DrawableRes
private fun Int.validateResourceId(): Int {
    val resources = LocalResources.current
    // The lookup is keyed on the id, so it runs again only when a different id is passed.
    val bhImageResId = remember(key1 = this) {
        validateResourceId(this, resources)
    }
    return bhImageResId
}

// Falls back to the default brush head image when the id is 0 or cannot be resolved.
@DrawableRes
private fun validateResourceId(@DrawableRes bhImageResId: Int, resources: Resources): Int {
    return try {
        if (bhImageResId != 0) {
            // This call only checks that the id resolves; the returned name is discarded. An
            // unknown id throws and lands in the catch.
            resources.getResourceName(bhImageResId)
            return bhImageResId
        } else {
            com.philips.ohc.sonicpro.R.drawable.ic_bh_default
        }
    } catch (e: Exception) {
        com.philips.ohc.sonicpro.R.drawable.ic_bh_default
    }
}
