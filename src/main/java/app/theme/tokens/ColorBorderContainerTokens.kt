package app.theme.tokens

import androidx.compose.ui.graphics.Color
import app.theme.components.TextColors

/**
 * Border colors of the primary, secondary and outline variants, and of the transparent one.
 */
data class ColorBorderContainerTokens(
    val primary: TextColors,
    val secondary: TextColors,
    val outline: TextColors,
    val transparent: Color
)
