package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Colors of an informing indicator: the warning color of its progress and the color of its track.
 */
data class ColorInformTokens(
    val warning: Color,
    val trackColor: Color
)
