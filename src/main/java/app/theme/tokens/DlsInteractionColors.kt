package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * State layer colours for the rest, pressed (dark) and hovered (light) states.
 */
data class DlsInteractionColors(
    val base: Color,
    val dark: Color,
    val light: Color,
)
