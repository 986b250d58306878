package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Colours laid over content: the scrim behind dialogs and the selection highlight.
 */
data class DlsOverlayColors(
    val scrim: Color,
    val selection: Color,
)
