package app.theme.tokens

import app.theme.components.TextColors

/**
 * Background colors of the primary, secondary, outline and transparent variants.
 */
data class ColorBackgroundContainerTokens(
    val primary: TextColors,
    val secondary: TextColors,
    val outline: TextColors,
    val transparent: TextColors
)
