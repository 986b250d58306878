package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp

/**
 * The size of this dimension resource id, in dp.
 */
@Composable
fun Int.asDp(): Dp = dimensionResource(this)
