package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Start and end colour of a gradient.
 */
data class DlsGradientColors(
    val start: Color,
    val end: Color,
)
