package units

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * This number of pixels, in dp on the current screen.
 */
@Composable
fun Int.formatToDp(): Dp = with(LocalDensity.current) { this@formatToDp.toDp() }
