package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * The surface levels of the theme palette, from the page up to raised layers.
 */
data class DlsPaletteColors(
    val level1: Color,
    val level2: Color,
    val level3: Color,
    val level4: Color,
    val inverse: Color,
    val inverseStatic: Color,
    val tonalStatic: Color,
    val border: Color,
    val tonal: Color,
    val borderInform: Color,
    val borderInput: Color,
    val pressed: Color,
)
