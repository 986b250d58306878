package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * One indicator colour in three tones.
 */
data class DlsIndicatorColors(
    val base: Color,
    val dark: Color,
    val light: Color,
)
