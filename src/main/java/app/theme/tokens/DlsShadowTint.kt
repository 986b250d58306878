package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The tint mixed into elevated surfaces.
 */
data class DlsShadowTint(
    val color: Color,
)
