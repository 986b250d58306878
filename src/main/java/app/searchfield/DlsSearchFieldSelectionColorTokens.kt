/*
 * Pairs the selection background colour with the selection handle colour, and compares and hashes
 * by both values.
 */
package app.searchfield

import androidx.compose.ui.graphics.Color

class DlsSearchFieldSelectionColorTokens(
    private val background: Color,
    private val handle: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldSelectionColorTokens) return false

        if (background != other.background) return false
        if (handle != other.handle) return false

        return true
    }

    /**
     * The result is 31 * background hash + handle hash, so the order of the two fields matters to
     * the hash.
     */
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + handle.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldSelectionColorTokens(" +
                "background=$background, " +
                "handle=$handle" +
                ")"
    }

}
