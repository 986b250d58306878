package bottomtabbar

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import ui.tokens.SizeTokenValues
import androidx.compose.ui.unit.Dp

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

            surface = Color.Unspecified,
            border = Color.Unspecified,
            default = DlsBottomTabBarStateColorTokens(
                background = Color.Unspecified,
                border = Color.Unspecified,
                content = Color.Unspecified,
                outline = Color.Unspecified,
                indicationColor = Color.Unspecified,
            ),
            active = DlsBottomTabBarStateColorTokens(
                background = Color.Unspecified,
                border = Color.Unspecified,
                content = Color.Unspecified,
                outline = Color.Unspecified,
                indicationColor = Color.Unspecified,
            ),
        )

    // Every size slot is filled from the same Dp.Unspecified call.
    val sizeTokens =
        DlsBottomTabBarSizeTokens(
            padding = DlsBottomTabBarPaddingSizeTokens(
                horizontal = Dp.Unspecified,
                top = Dp.Unspecified,
            ),
            cornerRadius = Dp.Unspecified,
            dividerHeight = Dp.Unspecified,
            indication = Dp.Unspecified,
        )

    val typography =
        ToggleTypography(
            pillLabel = TextStyle.Default,
        )

    // The icon slot reuses ToggleTheme and the typography slot ToggleTypography, not types
    // specific to the tab bar.
    val icon =
        ToggleTheme(
            iconSpec = SizeTokenValues.IconSpec(
                Dp.Unspecified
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
