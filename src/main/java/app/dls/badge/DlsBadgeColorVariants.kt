package app.dls.badge

import androidx.compose.ui.graphics.Color

/**
 * Badge colors for the default, theme, success and warning variants.
 */
data class DlsBadgeColorVariants(
    val default: Color,
    val theme: Color,
    val success: Color,
    val warning: Color,
)
