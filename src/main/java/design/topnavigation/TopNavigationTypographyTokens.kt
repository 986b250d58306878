/*
 * Holds the small title, large title and subtitle text styles for top navigation, and compares
 * them by TextStyle equality.
 */
package design.topnavigation

import androidx.compose.ui.text.TextStyle

/**
 * The trailing comma after subtitle lets new styles be appended without editing this line.
 */
class TopNavigationTypographyTokens(
    private val smallTitle: TextStyle,
    private val largeTitle: TextStyle,
    private val subtitle: TextStyle,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopNavigationTypographyTokens) return false

        if (smallTitle != other.smallTitle) return false
        if (largeTitle != other.largeTitle) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    /**
     * For hashes 1, 1 and 1, this gives 961 + 31 + 1 = 993. Changing any single style changes the
     * result.
     */
    override fun hashCode(): Int {
        var result = smallTitle.hashCode()
        result = 31 * result + largeTitle.hashCode()
        result = 31 * result + subtitle.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsTopNavigationTypographyTokens(smallTitle=$smallTitle, largeTitle=$largeTitle, subtitle=$subtitle)"
    }

}
