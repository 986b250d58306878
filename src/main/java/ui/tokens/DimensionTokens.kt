package ui.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The design system's dimensions, on a 4dp grid, each scaled by [multiplier] (1.0 gives the
 * design values; a larger multiplier enlarges the whole layout alike).
 */
class DimensionTokens(val multiplier: Double) {

    /** Takes the multiplier from a provider, read once when the tokens are built. */
    constructor(scaleProvider: () -> Double) : this(scaleProvider())

    private fun scaled(value: Int): Dp = (value * multiplier).dp

    /** Heights of buttons and other controls that hold a label. */
    data class BaseSizes(val small: Dp, val regular: Dp, val large: Dp)

    /** Rounding of blocks such as buttons and cards. */
    data class BlockSizes(val small: Dp, val medium: Dp, val large: Dp)

    /** Sizes of selection controls: checkboxes, radio buttons, switch thumbs. */
    data class ControlSizes(val small: Dp, val medium: Dp, val large: Dp)

    data class CornerRadii(val small: Dp, val medium: Dp, val large: Dp)

    /** Diameters of dots, as in page indicators and badges. */
    data class DotSizes(val small: Dp, val medium: Dp, val large: Dp)

    data class IconSizes(val small: Dp, val medium: Dp, val large: Dp)

    /** Padding inside components. */
    data class Insets(val xSmall: Dp, val small: Dp, val medium: Dp, val large: Dp)

    data class OutlineWidths(val thin: Dp, val regular: Dp, val thick: Dp)

    /** A round progress indicator: its diameter and the width of its ring. */
    data class ProgressSize(val diameter: Dp, val strokeWidth: Dp)

    data class ProgressSizes(val small: ProgressSize, val medium: ProgressSize, val large: ProgressSize)

    /** Space between components. */
    data class Spacing(val xSmall: Dp, val small: Dp, val medium: Dp, val large: Dp, val xLarge: Dp) {
        /** Half the smallest spacing. */
        val doubleExtraSmall: Dp get() = xSmall / 2

        /** The same as [xLarge]. */
        val extraLarge: Dp get() = xLarge
    }

    /** Line widths with a meaning: base for dividers, strong for emphasised separators. */
    data class SemanticSizes(val base: Dp, val strong: Dp)

    /** Rounding of placeholder (skeleton) shapes. */
    data class Radius(val skeleton: Dp)

    /** The smallest area a tappable element takes. */
    data class TouchTarget(val size: Dp)

    /** Thickness of drawn parts of a control, such as a slider's rail. */
    data class ElementSizes(val small: Dp, val medium: Dp, val large: Dp)

    val baseSizes = BaseSizes(small = scaled(32), regular = scaled(40), large = scaled(48))
    val blockSizes = BlockSizes(small = scaled(4), medium = scaled(8), large = scaled(16))
    val controlSizes = ControlSizes(small = scaled(16), medium = scaled(20), large = scaled(24))
    val cornerRadii = CornerRadii(small = scaled(4), medium = scaled(8), large = scaled(16))
    val dotSizes = DotSizes(small = scaled(4), medium = scaled(8), large = scaled(12))
    val iconSizes = IconSizes(small = scaled(16), medium = scaled(24), large = scaled(32))
    val insets = Insets(xSmall = scaled(4), small = scaled(8), medium = scaled(16), large = scaled(24))
    val outlineWidths = OutlineWidths(thin = scaled(1), regular = scaled(2), thick = scaled(4))
    val progressSizes = ProgressSizes(
        small = ProgressSize(diameter = scaled(16), strokeWidth = scaled(2)),
        medium = ProgressSize(diameter = scaled(32), strokeWidth = scaled(4)),
        large = ProgressSize(diameter = scaled(48), strokeWidth = scaled(4)),
    )
    val spacing = Spacing(xSmall = scaled(4), small = scaled(8), medium = scaled(16), large = scaled(24), xLarge = scaled(32))
    val semantic = SemanticSizes(base = scaled(1), strong = scaled(2))
    val radius = Radius(skeleton = scaled(4))
    val touchTarget = TouchTarget(size = scaled(48))
    val element = ElementSizes(small = scaled(2), medium = scaled(4), large = scaled(8))
}
