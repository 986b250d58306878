/*
 * Root of the search-field token tree, combining the colour, size and typography groups. Equality
 * and hashing recurse through every nested token class.
 */
package app.searchfield

class DlsSearchFieldTokens(
    private val color: DlsSearchFieldColorTokens,
    private val size: DlsSearchFieldSizeTokens,
    private val typography: DlsSearchFieldTypographyTokens
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldTokens) return false

        if (color != other.color) return false
        if (size != other.size) return false
        if (typography != other.typography) return false

        return true
    }

    /**
     * The result is 31 * (31 * colorHash + sizeHash) + typographyHash, over the same three fields
     * that equals checks.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + typography.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldTokens(" +
                "color=$color, " +
                "size=$size, " +
                "typography=$typography" +
                ")"
    }

}
