/*
 * Builds a fixed set of Compose text styles for each instance, each scaled by the constructor's
 * multiplier. Every property is set in declaration order through createTextStyle. Callers pass a
 * size and a line-height additive that are already multiplied, and createTextStyle adds their raw
 * values to get an sp line height. Role names such as title, body and caption are getters that
 * return one of these stored objects, so they add no styles of their own. All styles share the
 * AppFonts family, use regular or medium weight, and have zero letter spacing.
 */
package typography

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Class defining all text styles used in the application.
 */
class TextStyles(multiplier: Double) {

    /**
     * The multiplier scales the additive as well as the size: at 1.0 this is 48sp text on a 50sp
     * line, and at 1.5 it is 72sp on 2 x 1.5 + 72 = 75sp.
     */
    private val displayLarge: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 48.sp * multiplier,
        lineHeightAdditive = 2.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 40sp on 44sp at multiplier 1.0; the 4sp gap between size and line height grows with the
     * multiplier as well.
     */
    val displayMedium: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 40.sp * multiplier,
        lineHeightAdditive = 4.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /** The sub header of a list row, the same object as bodyLargeEmphasized. */
    val subHeaderDark: TextStyle get() = bodyLargeEmphasized

    /**
     * Returned by display; 28sp on 32sp at multiplier 1.0.
     */
    val displaySmall: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 28.sp * multiplier,
        lineHeightAdditive = 4.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 24sp regular on 28sp at multiplier 1.0.
     */
    val headlineLarge: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 24.sp * multiplier,
        lineHeightAdditive = 4.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 20sp regular on 24sp at multiplier 1.0.
     */
    val headlineMedium: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 20.sp * multiplier,
        lineHeightAdditive = 4.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Equal in every field to labelSmall but a separate object; 18sp regular on 26sp at multiplier
     * 1.0.
     */
    val headlineSmall: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 18.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Returned by title; medium weight, 18sp on 26sp at multiplier 1.0, with the same values as
     * bodyLarge.
     */
    val titleLarge: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 18.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 16sp regular on 24sp at multiplier 1.0.
     */
    private val titleMedium: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 16sp medium on 24sp at multiplier 1.0.
     */
    private val titleSmall: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Reached from outside only through buttonStyle(); 14sp regular on 20sp at multiplier 1.0.
     */
    private val labelLarge: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 14.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Medium-weight 14sp on 20sp; labelLarge has the same size with regular weight.
     */
    val labelMedium: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 14.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Also returned by bodyLargeRegular; 18sp regular on 26sp at multiplier 1.0, larger than
     * labelMedium.
     */
    val labelSmall: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 18.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 18sp medium on 26sp at multiplier 1.0.
     */
    val bodyLarge: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 18.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Returned by body; 16sp regular on 24sp at multiplier 1.0.
     */
    val bodyMedium: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 16sp medium on 24sp, with the same values as bodyMediumEmphasized.
     */
    val bodySmall: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Returned by caption; 14sp regular on 20sp at multiplier 1.0.
     */
    val titleSmallEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 14.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 14sp medium on 20sp, with the same values as labelMedium and labelSmallEmphasized.
     */
    val titleMediumEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 14.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Also returned by subHeaderDark. That getter reads this field on each access rather than at
     * construction, so it sees an initialized value even though it is declared above this field.
     */
    val bodyLargeEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    val bodyMediumEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 16.sp * multiplier,
        lineHeightAdditive = 8.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    val labelSmallEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 14.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 12sp medium on 18sp at multiplier 1.0.
     */
    val bodySmallEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 12.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * 12sp regular on 18sp at multiplier 1.0.
     */
    val titleLargeEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 12.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    val headlineSmallEmphasized: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.mediumWeight,
        fontSize = 12.sp * multiplier,
        lineHeightAdditive = 6.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /**
     * Smallest style: 10sp on 14sp at multiplier 1.0, and 8sp on 8 + 3.2 = 11.2sp at multiplier
     * 0.8.
     */
    val titleMediumProminent: TextStyle = createTextStyle(
        fontFamily = AppFonts.fontFamily,
        fontWeight = AppFonts.regularWeight,
        fontSize = 10.sp * multiplier,
        lineHeightAdditive = 4.sp * multiplier,
        letterSpacing = 0.0.sp
    )

    /** Short role names the screens use, each the same object as the style it names. */
    val title: TextStyle get() = titleLarge
    val body: TextStyle get() = bodyMedium
    val caption: TextStyle get() = titleSmallEmphasized
    /**
     * Maps to displaySmall, not the larger private displayLarge.
     */
    val display: TextStyle get() = displaySmall
    /**
     * Points at labelSmall, so it renders 18sp regular text.
     */
    val bodyLargeRegular: TextStyle get() = labelSmall
    /** The text style of a button label. */
    fun buttonStyle(): TextStyle = labelLarge

    /** Line height is the font size plus [lineHeightAdditive]. */
    private fun createTextStyle(
        fontFamily: FontFamily,
        fontWeight: FontWeight,
        fontSize: TextUnit,
        lineHeightAdditive: TextUnit,
        letterSpacing: TextUnit
    ): TextStyle = TextStyle(
        fontFamily = fontFamily,
        fontWeight = fontWeight,
        fontSize = fontSize,
        letterSpacing = letterSpacing,
        lineHeight = (fontSize.value + lineHeightAdditive.value).sp
    )
}
