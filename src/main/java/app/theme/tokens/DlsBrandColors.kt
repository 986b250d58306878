package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * A brand colour with its darker (pressed) and lighter (hover) steps.
 */
data class DlsBrandColors(
    val base: Color,
    val dark: Color,
    val light: Color,
)
