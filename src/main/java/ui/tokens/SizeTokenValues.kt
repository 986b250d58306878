package ui.tokens

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A single size of the design system, in dp. The nested kinds name what the size is for.
 */
open class SizeTokenValues(val dp: Dp) {

    /** The size of an icon inside a component. */
    class IconSpec(dp: Dp) : SizeTokenValues(dp)

    /** A padding. */
    class Padding(dp: Dp) : SizeTokenValues(dp)

    /** Icon sizes on the design scale. */
    class Icon(dp: Dp) : SizeTokenValues(dp) {
        companion object {
            val small = Icon(16.dp)
            val medium = Icon(24.dp)
            val large = Icon(32.dp)
        }
    }

    /** Icon sizes inside avatars. */
    class IconSize(dp: Dp) : SizeTokenValues(dp) {
        companion object {
            val Small = IconSize(16.dp)
            val Regular = IconSize(24.dp)
            val Large = IconSize(32.dp)
        }
    }

    /** Sizes of indicators, such as a checkbox's mark. */
    class Size(dp: Dp) : SizeTokenValues(dp) {
        companion object {
            val Small = Size(16.dp)
            val Default = Size(24.dp)
        }
    }

    /** Emphasis levels of an icon, each with its size. */
    class Level(dp: Dp) : SizeTokenValues(dp) {
        companion object {
            val DEFAULT = Level(24.dp)
            val LARGE = Level(32.dp)
        }
    }

    /** Shapes that go with the sizes. */
    object Shapes {
        /** Icon-only components are round. */
        val icon: Shape = CircleShape
    }

    override fun equals(other: Any?): Boolean =
        other is SizeTokenValues && other.javaClass == javaClass && other.dp == dp

    override fun hashCode(): Int = dp.hashCode()

    override fun toString(): String = "${javaClass.simpleName}($dp)"

    companion object {
        /** The standard icon size. */
        val Standard = SizeTokenValues(24.dp)

        /** The icon size inside a text field's button. */
        val DefaultIcon = IconSpec(24.dp)
    }
}
