/*
 * Holds the height token for the linear indicator style.
 */
package filament.progressbar

import androidx.compose.ui.unit.Dp

internal data class DlsProgressIndicatorLinearSizeTokens(
    val height: Dp,
)
