/*
 * Describes the colours for one interaction state: a background and a border colour, plus two
 * text-and-icon colour pairs named unfilled and filled.
 */
package app.searchfield

import androidx.compose.ui.graphics.Color

class DlsSearchFieldStateColorTokens(
    private val background: Color,
    private val border: Color,
    private val unfilled: DlsSearchFieldFillStateColorTokens,
    private val filled: DlsSearchFieldFillStateColorTokens,
) {

    /**
     * Comparing unfilled and filled goes through DlsSearchFieldFillStateColorTokens.equals, which
     * keeps the whole comparison structural.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldStateColorTokens) return false

        if (background != other.background) return false
        if (border != other.border) return false
        if (unfilled != other.unfilled) return false
        if (filled != other.filled) return false

        return true
    }

    /**
     * With field hashes b, r, u and f, the result is ((31b + r) * 31 + u) * 31 + f, computed in
     * Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + unfilled.hashCode()
        result = 31 * result + filled.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldStateColorTokens(" +
                "background=$background, " +
                "border=$border, " +
                "unfilled=$unfilled, " +
                "filled=$filled" +
                ")"
    }
}
