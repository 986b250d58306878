package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Expressive accent colours of text, from high to low emphasis.
 */
data class DlsContentAccentColors(
    val high: Color,
    val mid: Color,
    val low: Color,
)
