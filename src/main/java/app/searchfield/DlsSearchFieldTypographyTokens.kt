/*
 * Wraps the one TextStyle used for label input. Equality and the hash both come straight from that
 * TextStyle.
 */
package app.searchfield

import androidx.compose.ui.text.TextStyle

class DlsSearchFieldTypographyTokens(private val labelInput: TextStyle) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldTypographyTokens) return false

        if (labelInput != other.labelInput) return false

        return true
    }

    override fun hashCode(): Int {
        return labelInput.hashCode()
    }

    override fun toString(): String {
        return "DlsSearchFieldTypographyTokens(" +
                "labelInput=$labelInput)"
    }

}
