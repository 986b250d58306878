package app.searchfield

import h2.r2_2

/**
 * Equality and hash follow labelInput alone, so equal labelInput values make equal tokens.
 */
class DlsSearchFieldTypographyTokens(private val labelInput: r2_2) {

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
