package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * A background colour for the rest, pressed (dark) and hovered (light) states.
 */
data class DlsBackgroundStateColors(
    val base: Color,
    val dark: Color,
    val light: Color,
)
