/*
 * Holds the five top navigation colors: background, border, title, subtitle and icon. It compares,
 * hashes and prints by all five. Every field is private, so the class serves only as a value that
 * can be compared, not read.
 */
package design.topnavigation

import androidx.compose.ui.graphics.Color

class TopNavigationColorTokens(
    private val background: Color,
    private val border: Color,
    private val title: Color,
    private val subtitle: Color,
    private val icon: Color

) {
    /**
     * Returns false at the first differing color. A fresh instance with the same five colors is
     * therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopNavigationColorTokens) return false

        if (background != other.background) return false
        if (border != other.border) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (icon != other.icon) return false

        return true
    }

    /**
     * Background carries the highest weight (31^4), and icon is added unweighted. Keep this order
     * in step with equals when adding fields.
     */
    override fun hashCode(): Int {
        var result = background.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + icon.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsTopNavigationColorTokens(background=$background, border=$border, title=$title, subtitle=$subtitle, icon=$icon)"
    }
}
