/*
 * Holds the twelve surface colors of a theme. Five are readable from outside and seven are
 * private, namely the remap, backdrop, expressive and dimlayer colors. All twelve decide equality,
 * the hash and the printed form, in constructor order.
 */
package app.theme.tokens

import androidx.compose.ui.graphics.Color

public class DlsColorSurfaceDefaultTokens(
    public val main: Color,
    private val mainRemap: Color,
    public val secondary: Color,
    public val tertiary: Color,
    private val tertiaryRemap: Color,
    public val primaryColor: Color,
    public val secondaryColor: Color,
    private val backdrop: Color,
    private val expressivePrimary: Color,
    private val expressiveSecondary: Color,
    private val expressiveTertiary: Color,
    private val dimlayer: Color
) {
    /**
     * Stops at the first differing color. A new constructor parameter needs a matching line here,
     * in hashCode and in toString, or equality and hashing would ignore the new color.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DlsColorSurfaceDefaultTokens) return false

        if (main != other.main) return false
        if (mainRemap != other.mainRemap) return false
        if (secondary != other.secondary) return false
        if (tertiary != other.tertiary) return false
        if (tertiaryRemap != other.tertiaryRemap) return false
        if (primaryColor != other.primaryColor) return false
        if (secondaryColor != other.secondaryColor) return false
        if (backdrop != other.backdrop) return false
        if (expressivePrimary != other.expressivePrimary) return false
        if (expressiveSecondary != other.expressiveSecondary) return false
        if (expressiveTertiary != other.expressiveTertiary) return false
        if (dimlayer != other.dimlayer) return false

        return true
    }

    /**
     * The fold runs eleven times after seeding with main, so main's hash ends up multiplied by 31
     * to the eleventh power. Int overflow wraps along the way without error.
     */
    override fun hashCode(): Int {
        var result = main.hashCode()
        result = 31 * result + mainRemap.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + tertiary.hashCode()
        result = 31 * result + tertiaryRemap.hashCode()
        result = 31 * result + primaryColor.hashCode()
        result = 31 * result + secondaryColor.hashCode()
        result = 31 * result + backdrop.hashCode()
        result = 31 * result + expressivePrimary.hashCode()
        result = 31 * result + expressiveSecondary.hashCode()
        result = 31 * result + expressiveTertiary.hashCode()
        result = 31 * result + dimlayer.hashCode()
        return result
    }

    /**
     * Unlike the sibling classes, every label here matches its property name.
     */
    override fun toString(): String {
        return "DlsColorSurfaceDefaultTokens(main=$main, mainRemap=$mainRemap, secondary=$secondary, tertiary=$tertiary, tertiaryRemap=$tertiaryRemap, primaryColor=$primaryColor, secondaryColor=$secondaryColor, backdrop=$backdrop, expressivePrimary=$expressivePrimary, expressiveSecondary=$expressiveSecondary, expressiveTertiary=$expressiveTertiary, dimlayer=$dimlayer)"
    }
}
