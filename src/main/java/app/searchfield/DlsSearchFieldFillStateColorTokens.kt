/*
 * Holds the text and icon colours for one fill state of the search field, with structural equality
 * and a matching hash.
 */
package app.searchfield

import androidx.compose.ui.graphics.Color

class DlsSearchFieldFillStateColorTokens(
    private val text: Color,
    private val icon: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldFillStateColorTokens) return false

        if (text != other.text) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * For text hash t and icon hash i, the result is 31 * t + i, which wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldFillStateColorTokens(" +
                "text=$text, " +
                "icon=$icon" +
                ")"
    }


}
