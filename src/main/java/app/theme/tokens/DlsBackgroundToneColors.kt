package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Three tones of one background colour.
 */
data class DlsBackgroundToneColors(
    val base: Color,
    val dark: Color,
    val light: Color,
)
