package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The shadow colour and the tint mixed into elevated surfaces.
 */
data class DlsShadowColors(
    val color: Color,
    val tint: DlsShadowTint,
)
