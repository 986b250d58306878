/*
 * Bundles the signal color roles: three six-color status sets for background, border and label,
 * plus the element state groups. Equality and hashing cascade into each nested type's own equals
 * and hashCode.
 */
package app.theme.tokens

public class DlsColorSignalTokens(
    public val background: DlsColorSignalStatusTokens,
    public val border: DlsColorSignalStatusTokens,
    public val label: DlsColorSignalStatusTokens,
    public val element: DlsColorSignalElementTokens
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorSignalTokens) return false

        if (background != other.background) return false
        if (border != other.border) return false
        if (label != other.label) return false
        if (element != other.element) return false

        return true
    }

    /**
     * Identical background and border sets still enter the fold at different multiplier positions,
     * so swapping them usually changes the hash.
     */
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + label.hashCode()
        result = 31 * result + element.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorSignalTokens(background=$background, border=$border, label=$label, element=$element)"
    }
}
