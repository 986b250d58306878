/*
 * Bundles checkbox color, size and typography tokens into one value, which the checkbox
 * composition local provides. Equality and hashing cover all three parts.
 */
package checkbox

class CheckboxTokens(
    val color: DlsCheckboxColorTokens,
    val size: CheckboxSizeTokens,
    private val typography: CheckboxTypographyTokens
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckboxTokens) return false

        if (color != other.color) return false
        if (size != other.size) return false
        if (typography != other.typography) return false

        return true
    }

    /**
     * Gives 961 * color + 31 * size + typography, using each part's own hash.
     */
    override fun hashCode(): Int {
        var result = color.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + typography.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsCheckboxTokens(color=$color, size=$size, typography=$typography)"
    }
}
