package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Colours of focus rings, state layers, dividers and other functional surfaces.
 */
data class DlsFunctionalSurfaceColors(
    val focus: Color,
    val states: DlsInteractionColors,
    val confirmation: Color,
    val divider: Color,
    val inform: Color,
    val disabled: Color,
)
