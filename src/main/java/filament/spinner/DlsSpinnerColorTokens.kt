package filament.spinner

import androidx.compose.ui.graphics.Color

/**
 * Color of a spinner's indicator.
 */
data class DlsSpinnerColorTokens(val primary: Color)
