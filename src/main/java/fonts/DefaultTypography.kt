/*
 * Builds a Material 3 typography in which all fifteen text styles are the library defaults with
 * only the font family swapped. The private extension does the swap, and defaultTypography applies
 * it to each style of a fresh default Typography.
 */
package fonts

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import typography.AppFonts

/**
 * copy keeps the style's size, weight, line height and spacing and replaces only fontFamily.
 */
private fun TextStyle.withAppFont(): TextStyle = copy(fontFamily = AppFonts.fontFamily)

/**
 * Material typography with every style set in the app's font family.
 */
fun defaultTypography(): Typography {
    // The base supplies the default styles; any style left out of the call below would keep the
    // default font.
    val base = Typography()
    return Typography(
        displayLarge = base.displayLarge.withAppFont(),
        displayMedium = base.displayMedium.withAppFont(),
        displaySmall = base.displaySmall.withAppFont(),
        headlineLarge = base.headlineLarge.withAppFont(),
        headlineMedium = base.headlineMedium.withAppFont(),
        headlineSmall = base.headlineSmall.withAppFont(),
        titleLarge = base.titleLarge.withAppFont(),
        titleMedium = base.titleMedium.withAppFont(),
        titleSmall = base.titleSmall.withAppFont(),
        bodyLarge = base.bodyLarge.withAppFont(),
        bodyMedium = base.bodyMedium.withAppFont(),
        bodySmall = base.bodySmall.withAppFont(),
        labelLarge = base.labelLarge.withAppFont(),
        labelMedium = base.labelMedium.withAppFont(),
        labelSmall = base.labelSmall.withAppFont(),
    )
}
