/*
 * Groups the search-field colour tokens for four interaction states plus text selection. Instances
 * built from equal parts compare and hash equal.
 */
package app.searchfield

class DlsSearchFieldColorTokens(
    private val default: DlsSearchFieldStateColorTokens,
    private val hover: DlsSearchFieldStateColorTokens,
    private val active: DlsSearchFieldStateColorTokens,
    private val focused: DlsSearchFieldStateColorTokens,
    private val selection: DlsSearchFieldSelectionColorTokens,
) {
    /**
     * Equality is structural: each nested token object is compared with its own equals, so trees
     * that were built separately but are identical match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldColorTokens) return false

        if (default != other.default) return false
        if (hover != other.hover) return false
        if (active != other.active) return false
        if (focused != other.focused) return false
        if (selection != other.selection) return false

        return true
    }

    /**
     * Folds the five field hashes in constructor order with multiplier 31. It uses the same fields
     * as equals, so equal objects hash alike, and Int overflow wraps around.
     */
    override fun hashCode(): Int {
        var result = default.hashCode()
        result = 31 * result + hover.hashCode()
        result = 31 * result + active.hashCode()
        result = 31 * result + focused.hashCode()
        result = 31 * result + selection.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldColorTokens(" +
                "default=$default, " +
                "hover=$hover, " +
                "active=$active, " +
                "focused=$focused, " +
                "selection=$selection" +
                ")"
    }


}
