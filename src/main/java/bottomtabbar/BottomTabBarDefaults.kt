package bottomtabbar

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import h2.r2_2
import tokens.SizeTokenValues
import w2.i_2

/**
 * This Composition local is used for providing design tokens specific
 * for the Bottom Tab Bar component. First initialize with the
 * default values from [defaultTokens].
 */
internal val LocalBottomTabBarTokens: ProvidableCompositionLocal<DlsBottomTabBarTokens> =
    staticCompositionLocalOf { defaultTokens }

/**
 * The Bottom Tab Bar Token definitions.
 *
 * Compose the tokens' value with underlying primitive values.
 */
private val defaultTokens: DlsBottomTabBarTokens = run {
    // Default and active are separate instances, so either state can change without affecting the
    // other.
    val colorTokens =
        DlsBottomTabBarColorTokens(

            surface = Color.f(),
            border = Color.f(),
            default = DlsBottomTabBarStateColorTokens(
                background = Color.f(),
                border = Color.f(),
                content = Color.f(),
                outline = Color.f(),
                indicationColor = Color.f(),
            ),
            active = DlsBottomTabBarStateColorTokens(
                background = Color.f(),
                border = Color.f(),
                content = Color.f(),
                outline = Color.f(),
                indicationColor = Color.f(),
            ),
        )

    // Every size slot is filled from the same i_2.b() call.
    val sizeTokens =
        DlsBottomTabBarSizeTokens(
            padding = DlsBottomTabBarPaddingSizeTokens(
                horizontal = i_2.b(),
                top = i_2.b(),
            ),
            cornerRadius = i_2.b(),
            dividerHeight = i_2.b(),
            indication = i_2.b(),
        )

    val typography =
        ToggleTypography(
            pillLabel = r2_2.a(),
        )

    // The icon slot reuses ToggleTheme and the typography slot ToggleTypography, not types
    // specific to the tab bar.
    val icon =
        ToggleTheme(
            iconSpec = SizeTokenValues.IconSpec(
                i_2.b()
            ),
        )

    // Named arguments keep each group bound to its field if the constructor order changes.
    DlsBottomTabBarTokens(
        color = colorTokens,
        size = sizeTokens,
        typography = typography,
        icon = icon,
    )
}
