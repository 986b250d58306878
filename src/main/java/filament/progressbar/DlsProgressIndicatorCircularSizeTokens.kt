/*
 * Holds the circular indicator's diameter and stroke thickness, which DlsSpinner applies.
 */
package filament.progressbar

import androidx.compose.ui.unit.Dp

internal data class DlsProgressIndicatorCircularSizeTokens(
    val diameter: Dp,
    val thickness: Dp,
)
