package filament.spinner

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a spinner: its circle and the size of the whole spinner.
 */
data class DlsSpinnerSizeTokens(
    val circle: DlsSpinnerCircleSizeTokens,
    val size: Dp
)
