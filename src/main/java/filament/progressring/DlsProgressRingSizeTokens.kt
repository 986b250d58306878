package filament.progressring

import androidx.compose.ui.unit.Dp

/**
 * Sizes of a progress ring.
 */
data class DlsProgressRingSizeTokens(
    val width: Dp,
    val height: Dp,
    val thickness: Dp,
    val padding: Dp
)
