/*
 * Holds the vertical padding token for the progress indicator.
 */
package filament.progressbar

import androidx.compose.ui.unit.Dp

internal data class DlsProgressIndicatorPaddingSizeTokens(
    val vertical: Dp,
)
