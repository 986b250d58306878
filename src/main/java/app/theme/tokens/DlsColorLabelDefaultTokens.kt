/*
 * Holds the label colors of one theme as a value object. Two instances are equal only when all
 * eight members match, and the nested expressive group is compared through its own equals. equals,
 * hashCode and toString all walk the members in constructor order.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorLabelDefaultTokens(
    public val primary: Color,
    public val invertedStatic: Color,
    private val informative: Color,
    public val tertiary: Color,
    public val secondary: Color,
    public val primaryStatic: Color,
    public val expressive: DlsColorTextExpressiveTokens,
    private val support: Color
) {
    /**
     * Private members such as informative and support still count here, so two sets that differ
     * only in those colors are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorLabelDefaultTokens) return false

        if (primary != other.primary) return false
        if (invertedStatic != other.invertedStatic) return false
        if (informative != other.informative) return false
        if (tertiary != other.tertiary) return false
        if (secondary != other.secondary) return false
        if (primaryStatic != other.primaryStatic) return false
        if (expressive != other.expressive) return false
        if (support != other.support) return false

        return true
    }

    /**
     * Each member hash is folded in as 31 * result + next. For example, hashes 1 then 2 give 31 *
     * 1 + 2 = 33. Int overflow wraps silently rather than failing.
     */
    override fun hashCode(): Int {
        var result = primary.hashCode()
        result = 31 * result + invertedStatic.hashCode()
        result = 31 * result + informative.hashCode()
        result = 31 * result + tertiary.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + primaryStatic.hashCode()
        result = 31 * result + expressive.hashCode()
        result = 31 * result + support.hashCode()
        return result
    }

    override fun toString(): String {
        return "DlsColorLabelDefaultTokens(primary=$primary, invertedStatic=$invertedStatic, informative=$informative, tertiary=$tertiary, secondary=$secondary, primaryStatic=$primaryStatic, expressive=$expressive, support=$support)"
    }
}
