/*
 * Each getter reads the wrapped DimensionTokens on every access and keeps no copy, so the values
 * are those computed from its multiplier when it was built; a different scale needs a new
 * DimensionTokens.
 */
package ui.tokens

/**
 * The size set a theme provides: the scaled [dimension] values, with their groups reachable
 * directly.
 */
class SizeTokens(val dimension: DimensionTokens) {
    val baseSizes get() = dimension.baseSizes
    val blockSizes get() = dimension.blockSizes
    val controlSizes get() = dimension.controlSizes
    val cornerRadii get() = dimension.cornerRadii
    val dotSizes get() = dimension.dotSizes
    val iconSizes get() = dimension.iconSizes
    val insets get() = dimension.insets
    val outlineWidths get() = dimension.outlineWidths
    val progressSizes get() = dimension.progressSizes
    /**
     * Spacing also derives doubleExtraSmall and extraLarge from its scaled xSmall and xLarge.
     */
    val spacing get() = dimension.spacing
    val semantic get() = dimension.semantic
    val radius get() = dimension.radius
    val touchTarget get() = dimension.touchTarget
    val element get() = dimension.element
}
