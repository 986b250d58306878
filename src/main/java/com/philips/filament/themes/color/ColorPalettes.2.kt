package com.philips.filament.themes.color

import androidx.compose.ui.graphics.Color

@Suppress("ObjectPropertyName")
object ColorPalettes {
    /**
     * Holds a base color together with its neutral counterpart.
     */
    data class ColorLevelValues(
        val base: Color,
        val neutral: Color
    )

    /**
     * A container for color scales that provides access to colors at different levels.
     *
     * @property colors A map of color levels to their corresponding [ColorLevelValues],
     * where the key is the [DlsColorLevel] and the value is the [ColorLevelValues]
     * that holds both the base color and its neutral equivalent.
     */
    data class DlsBaseColorLevels(
        val colors: Map<DlsColorLevel, ColorLevelValues>
    ) {
        /**
         * Opacity replaces the stored alpha rather than scaling it, so 0.5 on a color with alpha
         * 0.8 gives 0.5. A level missing from the map gives transparent, not an exception.
         */
        fun neutralColor(level: DlsColorLevel, opacity: Float): Color = colors[level]?.neutral?.copy(alpha = opacity) ?: transparent

        /**
         * The default of 1.0 makes the result fully opaque even when the stored base color is
         * translucent.
         */
        fun baseColor(level: DlsColorLevel, opacity: Float = 1.0f): Color = colors[level]?.base?.copy(alpha = opacity) ?: transparent
    }

    private val fallbackColor = Color(0xFF0B5ED7)
    val transparent = Color.Transparent

    // Base color scales as DlsBaseColorLevels
    lateinit var blueLevels: DlsBaseColorLevels
        private set
    /**
     * Reading any of these lateinit palettes before it is assigned throws
     * UninitializedPropertyAccessException. The private setters mean only this object can assign
     * them.
     */
    lateinit var greenLevels: DlsBaseColorLevels
        private set
    lateinit var orangeLevels: DlsBaseColorLevels
        private set
    lateinit var redLevels: DlsBaseColorLevels
        private set
    lateinit var highlightColors: DlsBaseColorLevels
        private set
    lateinit var disabledBaseColors: DlsBaseColorLevels
        private set
    lateinit var errorColors: DlsBaseColorLevels
        private set
    lateinit var infoColors: DlsBaseColorLevels
        private set
    lateinit var accentColors: DlsBaseColorLevels
        private set
    lateinit var secondaryColors: DlsBaseColorLevels
        private set

    // Inform color levels
    lateinit var informRedLevels: Map<DlsInformColorLevel, Color>
        private set
    private lateinit var informTealLevels: Map<DlsInformColorLevel, Color>
    lateinit var informOrangeLevels: Map<DlsInformColorLevel, Color>
        private set
    lateinit var informPurpleLevels: Map<DlsInformColorLevel, Color>
        private set

    // Component-specific color maps
    lateinit var activeColors: Map<DlsInformColorLevel, Color>
        private set
    private lateinit var disabledColors: Map<DlsInformColorLevel, Color>
    lateinit var containerColors: Map<DlsInformColorLevel, Color>
        private set
    private lateinit var contentColors: Map<DlsInformColorLevel, Color>
    private lateinit var borderColors: Map<DlsInformColorLevel, Color>
    private lateinit var dragColors: Map<DlsInformColorLevel, Color>
    private lateinit var hoverColors: Map<DlsInformColorLevel, Color>
    private lateinit var focusColors: Map<DlsInformColorLevel, Color>

    /**
     * Extension function to safely resolve a color at a specific level from
     * a Map<DlsInformColorLevel, Color>, returning a transparent color if not found.
     *
     * @param level The color level to retrieve.
     * @param opacity The opacity to apply to the color.
     * @return The color at the specified level with the given opacity, or a transparent color if not found.
     */
    fun Map<DlsInformColorLevel, Color>.atLevel(
        level: DlsInformColorLevel,
        opacity: Float = 1.0f
    ): Color {
        // A missing level yields transparent instead of throwing, so a gap in the map shows up as
        // an invisible color.
        val color = this[level]
        return if (color != null) {
            // Opacity overwrites the stored alpha, so 1.0 always gives an opaque result.
            color.copy(alpha = opacity)
        } else {
            // Return a transparent color if the level is not found
            transparent
        }
    }
}
