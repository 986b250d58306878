package typography

import androidx.compose.ui.text.TextStyle

/**
 * A text style of the design system, as a component's tokens name it.
 */
data class TypographyStyle(val textStyle: TextStyle) {
    companion object {
        /** The unstyled default, used until a theme provides the component's tokens. */
        fun defaultStyle(): TypographyStyle = TypographyStyle(TextStyle.Default)
    }
}
