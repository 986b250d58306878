/*
 * Holds the expressive text color for the default, hover and active states.
 * DlsColorLabelDefaultTokens embeds one as its expressive member, so a change here also makes the
 * enclosing label set unequal.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorTextExpressiveTokens(
    public val defaultColor: Color,
    public val hover: Color,
    public val active: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorTextExpressiveTokens) return false

        if (defaultColor != other.defaultColor) return false
        if (hover != other.hover) return false
        if (active != other.active) return false

        return true
    }

    /**
     * For hashes 1, 2 and 3, the result is 31 * (31 * 1 + 2) + 3 = 1026.
     */
    override fun hashCode(): Int {
        var result = defaultColor.hashCode()
        result = 31 * result + hover.hashCode()
        result = 31 * result + active.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorTextExpressiveTokens(default=$defaultColor, hover=$hover, active=$active)"
    }
}
