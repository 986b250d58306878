package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The gradients of the theme and the colour they fade into.
 */
data class DlsGradients(
    val primary: DlsGradientColors,
    val secondary: DlsGradientColors,
    val fade: Color,
)
