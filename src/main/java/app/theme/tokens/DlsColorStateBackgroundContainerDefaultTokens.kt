/*
 * Holds the default, hover and active colors for a state background container. Equality requires
 * all three to match, and the hash folds them in the same order, so equal instances always have
 * equal hashes.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorStateBackgroundContainerDefaultTokens(
    public val defaultColor: Color,
    public val hover: Color,
    public val active: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorStateBackgroundContainerDefaultTokens) return false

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
     * Prints "default" as the label for defaultColor.
     */
    override fun toString(): String {
        return "DlsColorStateBackgroundContainerDefaultTokens(default=$defaultColor, hover=$hover, active=$active)"
    }
}
