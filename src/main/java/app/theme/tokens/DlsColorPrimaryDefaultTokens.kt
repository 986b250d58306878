/*
 * Holds the primary color for its default, hover and active states as a value object. equals and
 * hashCode both take all three members in constructor order, so they agree with each other.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorPrimaryDefaultTokens(
    public val defaultColor: Color,
    public val hover: Color,
    public val active: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorPrimaryDefaultTokens) return false

        if (defaultColor != other.defaultColor) return false
        if (hover != other.hover) return false
        if (active != other.active) return false

        return true
    }

    override fun hashCode(): Int {
        var result = defaultColor.hashCode()
        result = 31 * result + hover.hashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    /**
     * The printed label is "default", not the property name defaultColor.
     */
    override fun toString(): String {
        return "DlsColorPrimaryDefaultTokens(default=$defaultColor, hover=$hover, active=$active)"
    }
}
