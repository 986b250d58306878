package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Colours of text and icons.
 */
data class DlsContentColors(
    val strong: Color,
    val subtle: Color,
    val inverse: Color,
    val muted: Color,
    val placeholder: Color,
    val placeholderInverse: Color,
    val accent: DlsContentAccentColors,
    val inverseMuted: Color,
)
