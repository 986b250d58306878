package app.theme.components

import androidx.compose.ui.graphics.Color

/**
 * One color in its resting, pressed and hovered states.
 */
data class TextColors(
    val value: Color,
    val pressed: Color,
    val hover: Color
)
