/*
 * Builds the style for the brush head progress indicator from dimension resource ids and a stroke
 * width in dp. It reads density, dimensions and colours from the current composition, so it can
 * only run inside a composable.
 */
package bhm.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import app.elvivik.progress.ProgressBarStyleConfig
import com.philips.ohc.sonicpro.R

/**
 * Same style as getProgressBarStyleConfig, with the stroke given in dp and turned into the pixels
 * the progress canvas draws with.
 */
@Composable
fun getProgressIndicatorConfig(
    trackWidth: Int,
    trackHeight: Int,
    strokeWidth: Dp
): ProgressBarStyleConfig {
    // trackWidth and trackHeight are resource ids, not sizes; trackHeight sets the inner image
    // size. The stroke is scaled by the current density, so 4.dp at density 2.5 gives 10f pixels.
    return ProgressBarStyleConfig(
        pbSize = dimensionResource(id = trackWidth),
        pbInnerBhImageSize = dimensionResource(id = trackHeight),
        pbStrokeWidth = with(LocalDensity.current) { strokeWidth.toPx() },
        pbThresholdPercentage = 0.078f,
        pbPrimaryLightColor = colorResource(R.color.brush_head_progress_bar_blue_light),
        pbPrimaryDarkColor = colorResource(R.color.brush_head_progress_bar_blue_dark),
        pbSecondaryLightColor = colorResource(R.color.brush_head_progress_bar_orange_light),
        pbSecondaryDarkColor = colorResource(R.color.brush_head_progress_bar_orange_dark),
    )
}
