/*
 * Wraps a single private disabled color, so equality and the hash reduce to that color's own.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorTrackExceptionDefaultTokens(
    private val disabled: Color
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorTrackExceptionDefaultTokens) return false

        if (disabled != other.disabled) return false

        return true
    }

    /**
     * Returning the color's hash directly keeps equal instances at equal hashes.
     */
    override fun hashCode(): Int {
        return disabled.hashCode()
    }

    override fun toString(): String {
        return "DlsColorTrackExceptionDefaultTokens(disabled=$disabled)"
    }
}
