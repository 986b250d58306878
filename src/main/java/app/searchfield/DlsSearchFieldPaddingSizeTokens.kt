/*
 * Stores left, right and vertical padding as Dp values with value semantics. The fields are
 * private and are read here only by equals, hashCode and toString.
 */
package app.searchfield

import androidx.compose.ui.unit.Dp

class DlsSearchFieldPaddingSizeTokens(
    private val left: Dp,
    private val right: Dp,
    private val vertical: Dp
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsSearchFieldPaddingSizeTokens) return false

        if (left != other.left) return false
        if (right != other.right) return false
        if (vertical != other.vertical) return false

        return true
    }

    /**
     * Combines the three hashes as 31 * (31 * left + right) + vertical, over the same fields that
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + right.hashCode()
        result = 31 * result + vertical.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsSearchFieldPaddingSizeTokens(" +
                "left=$left, " +
                "right=$right, " +
                "vertical=$vertical" +
                ")"
    }

}
