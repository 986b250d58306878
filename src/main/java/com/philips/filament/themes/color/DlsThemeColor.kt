package com.philips.filament.themes.color

import androidx.compose.ui.graphics.Color

enum class DlsThemeColor {
    Blue,
    Aqua,
    CoolGreen,
    Green,
    Yellow,
    Orange,
    WarmRed,
    Magenta,
    Purple,
    Lime
    ;

    /**
     * Opacity defaults to 1.0f, which is fully opaque.
     */
    fun neutral(level: DlsColorLevel, opacity: Float = 1.0f): Color = getPalette(this).neutralColor(level, opacity)

    fun vibrant(level: DlsColorLevel, opacity: Float = 1.0f): Color = getPalette(this).baseColor(level, opacity)

    /** The neutral of [level] at full opacity, as the tone tables of the theme schemes read it. */
    fun neutralTone(level: DlsColorLevel): Color = neutral(level)

    /** The vibrant (base) color of [level] at full opacity. */
    fun vibrantTone(level: DlsColorLevel): Color = vibrant(level)

    /**
     * Exhaustive when: a new constant won't compile until mapped here. Palettes follow this table,
     * not the color names.
     */
    private fun getPalette(themeColor: DlsThemeColor): ColorPalettes.ColorLevelMap = when (themeColor) {
        Blue -> ColorPalettes.blueLevels
        Aqua -> ColorPalettes.secondaryColors
        CoolGreen -> ColorPalettes.greenLevels
        Green -> ColorPalettes.accentColors
        Yellow -> ColorPalettes.orangeLevels
        Orange -> ColorPalettes.redLevels
        WarmRed -> ColorPalettes.errorColors
        Magenta -> ColorPalettes.infoColors
        Purple -> ColorPalettes.highlightColors
        Lime -> ColorPalettes.disabledBaseColors
    }
}
