/*
 * Groups the default, hover and active colors of one signal element. Only defaultColor can be read
 * from outside, but all three colors decide equality and the hash, so two instances that share a
 * default color can still differ.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorSignalElementStateTokens(
    public val defaultColor: Color,
    private val hover: Color,
    private val active: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorSignalElementStateTokens) return false

        if (defaultColor != other.defaultColor) return false
        if (hover != other.hover) return false
        if (active != other.active) return false

        return true
    }

    /**
     * Order matters: members a, b and c hash to 31 * (31 * a + b) + c.
     */
    override fun hashCode(): Int {
        var result = defaultColor.hashCode()
        result = 31 * result + hover.hashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorSignalElementStateTokens(default=$defaultColor, hover=$hover, active=$active)"
    }
}
