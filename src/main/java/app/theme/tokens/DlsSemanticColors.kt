package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The scheme's colors by role (backgrounds, surfaces, text), as the screens read them through
 * `colors.semantic`. Each value is the scheme color of that role, not a copy of its own.
 */
data class DlsSemanticColors(
    val background: DlsSemanticBackgroundColors,
    val surface: DlsSemanticSurfaceColors,
    val text: DlsSemanticTextColors,
)

/** Page ([base]) and card ([surface]) backgrounds. */
data class DlsSemanticBackgroundColors(
    val base: DlsSemanticLevelColors,
    val surface: DlsSemanticLevelColors,
)

/** Containers laid on a surface. */
data class DlsSemanticSurfaceColors(
    val container: DlsSemanticLevelColors,
)

/** One role's color at its primary level. */
data class DlsSemanticLevelColors(
    val primary: Color,
)

/** Text by emphasis: primary strongest, tertiary weakest. */
data class DlsSemanticTextColors(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
)
