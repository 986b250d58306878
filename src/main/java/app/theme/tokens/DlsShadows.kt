/*
 * Combines two DlsShadowVariants, for border and direct shadows, with one elevated shadow color,
 * so equality reaches down to five colors in all. Every member is private, so instances can be
 * compared, hashed and printed but not read.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

/**
 * Container for the border and direct shadow variants and the elevated shadow color.
 */
public class DlsShadows(
    private val borderShadowColor: DlsShadowVariants,
    private val directShadowColor: DlsShadowVariants,
    private val elevatedShadowColor: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsShadows) return false

        return borderShadowColor == other.borderShadowColor &&
                directShadowColor == other.directShadowColor &&
                elevatedShadowColor == other.elevatedShadowColor
    }

    override fun hashCode(): Int {
        var result = borderShadowColor.hashCode()
        result = 31 * result + directShadowColor.hashCode()
        result = 31 * result + elevatedShadowColor.hashCode()
        return result
    }

    /**
     * The nested variants print through their own toString, which puts nested parentheses in the
     * output.
     */
    override fun toString(): String {
        return "DlsShadows(" +
                "borderShadowColor=$borderShadowColor, " +
                "directShadowColor=$directShadowColor, " +
                "elevatedShadowColor=$elevatedShadowColor)"
    }
}
