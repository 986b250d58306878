package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Outline colours in three tones.
 */
data class DlsOutlineColors(
    val light: Color,
    val base: Color,
    val dark: Color,
)
