/*
 * Holds the top navigation padding, gap and corner radius, with value equality, hashing and
 * printing over all three.
 */
package design.topnavigation

import androidx.compose.ui.unit.Dp

class TopNavigationSizeTokens(
    private val padding: Dp,
    private val gap: Dp,
    private val cornerRadius: Dp
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopNavigationSizeTokens) return false

        if (padding != other.padding) return false
        if (gap != other.gap) return false
        if (cornerRadius != other.cornerRadius) return false

        return true
    }

    /**
     * With hashes p, g and c, the result is 31 * (31 * p + g) + c, that is 961p + 31g + c. For
     * example, 1, 2 and 3 give 1026.
     */
    override fun hashCode(): Int {
        var result = padding.hashCode()
        result = 31 * result + gap.hashCode()
        result = 31 * result + cornerRadius.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsTopNavigationSizeTokens(padding=$padding, gap=$gap, cornerRadius=$cornerRadius)"
    }
}
