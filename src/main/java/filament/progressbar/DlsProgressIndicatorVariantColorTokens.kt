/*
 * Holds the track, progress bar and buffer colours for one indicator style.
 */
package filament.progressbar

import androidx.compose.ui.graphics.Color

internal data class DlsProgressIndicatorVariantColorTokens(
    val track: Color,
    val progressBar: Color,
    val bufferProgressBar: Color,
)
