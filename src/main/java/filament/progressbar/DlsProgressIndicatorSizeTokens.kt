/*
 * Gathers the linear, circular and padding size tokens with a corner radius for progress
 * indicators.
 */
package filament.progressbar

import androidx.compose.ui.unit.Dp

internal data class DlsProgressIndicatorSizeTokens(
    val linear: DlsProgressIndicatorLinearSizeTokens,
    val circular: DlsProgressIndicatorCircularSizeTokens,
    val padding: DlsProgressIndicatorPaddingSizeTokens,
    val cornerRadius: Dp,
)
