/*
 * Pairs a focus color with its inverted counterpart and gives the pair value equality. Both colors
 * must match, including the private inverted one.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorOutlineDefaultTokens(
    public val focus: Color,
    private val focusInverted: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorOutlineDefaultTokens) return false

        if (focus != other.focus) return false
        if (focusInverted != other.focusInverted) return false

        return true
    }

    /**
     * The hash is 31 * hash(focus) + hash(focusInverted), so swapping the two colors usually
     * changes the result.
     */
    override fun hashCode(): Int {
        var result = focus.hashCode()
        result = 31 * result + focusInverted.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorOutlineDefaultTokens(focus=$focus, focusInverted=$focusInverted)"
    }
}
