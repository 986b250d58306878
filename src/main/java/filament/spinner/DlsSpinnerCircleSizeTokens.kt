package filament.spinner

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a spinner's circle: its diameter and its stroke width.
 */
data class DlsSpinnerCircleSizeTokens(
    val diameter: Dp,
    val strokeWidth: Dp
)
