package units

import androidx.compose.ui.unit.Dp

/**
 * Sizes of the design system, as a component's tokens name them.
 */
object Dimension {
    /** The unset size, used until a theme provides the component's tokens. */
    fun defaultValue(): Dp = Dp.Unspecified
}
