/*
 * Converts pixels to dp and dp to pixels with the composition's current LocalDensity and returns
 * raw floats; float pixels are first rounded to whole pixels, and NaN gives 0.
 */
package app.ui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@Composable
fun pxToDp(px: Int): Float = with(LocalDensity.current) { px.toDp().value }

@Composable
fun pxToDp(px: Float): Float =
    if (!px.isNaN()) {
        pxToDp(px.roundToInt())
    } else {
        0.dp.value
    }

@Composable
fun dpToPx(dp: Float) = with(LocalDensity.current) { dp.dp.toPx() }
