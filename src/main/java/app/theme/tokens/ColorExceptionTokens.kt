package app.theme.tokens

import app.theme.components.TextColors

/**
 * Content colors of the primary, secondary and outline variants.
 */
data class ColorExceptionTokens(
    val primary: TextColors,
    val secondary: TextColors,
    val outline: TextColors
)
