package app.theme.components

import androidx.compose.ui.graphics.Color
import app.theme.tokens.ColorBackgroundContainerTokens
import app.theme.tokens.ColorBorderContainerTokens
import app.theme.tokens.ColorExceptionTokens

/**
 * Button colors: background, border and content of each variant, and the support color.
 */
data class ButtonColors(
    val colorsInput: ColorBackgroundContainerTokens,
    val colorsInputBorder: ColorBorderContainerTokens,
    val colorException: ColorExceptionTokens,
    val colorsInputSupport: Color
)
