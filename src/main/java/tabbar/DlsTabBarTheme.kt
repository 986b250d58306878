/*
 * Provides the tab bar design tokens to Compose through a static composition local, which falls
 * back to a placeholder token set when no provider supplies one. The defaults fill every field of
 * DlsTabBarTokens, so readers of tokensState get a complete object even without a provider.
 */
package tabbar

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import typography.TypographyStyle
import ui.tokens.SizeTokenValues
import units.Dimension

/**
 * Every color comes from Color.Unspecified and every dimension from Dimension.defaultValue(), so these
 * defaults do not tell selected and unselected states apart. Icon size medium is the only specific
 * choice.
 */
private val defaultTokens = DlsTabBarTokens(
    color = DlsTabBarColorTokens(
        surface = Color.Unspecified,
        border = Color.Unspecified,
        unselected = DlsTabBarStateColorTokens(
            background = Color.Unspecified,
            border = Color.Unspecified,
            iconLabel = Color.Unspecified,
            underline = Color.Unspecified,
            indication = Color.Unspecified,
        ),
        selected = DlsTabBarStateColorTokens(
            background = Color.Unspecified,
            border = Color.Unspecified,
            iconLabel = Color.Unspecified,
            underline = Color.Unspecified,
            indication = Color.Unspecified,
        ),
        focus = DlsTabBarFocusColorTokens(
            outline = Color.Unspecified,
        ),
    ),
    size = DlsTabBarSizeTokens(
        height = Dimension.defaultValue(),
        padding = DlsTabBarPaddingSizeTokens(
            horizontal = Dimension.defaultValue(),
            vertical = Dimension.defaultValue(),
        ),
        underline = Dimension.defaultValue(),
        indication = Dimension.defaultValue(),
        cornerRadius = Dimension.defaultValue(),
        focus = DlsTabBarFocusSizeTokens(
            outline = Dimension.defaultValue(),
            gap = Dimension.defaultValue(),
        ),
    ),
    typography = DlsTabBarTypographyTokens(TypographyStyle.defaultStyle()),
    icon = DlsTabBarIconTokens(
        size = SizeTokenValues.Icon.medium,
    ),
)

/**
 * Because this local is static, changing the provided value recomposes all content under the
 * provider, not only its readers. Real tokens are supplied with
 * CompositionLocalProvider(tokensState provides ...), since the default colors are unspecified.
 */
val tokensState: ProvidableCompositionLocal<DlsTabBarTokens> = staticCompositionLocalOf { defaultTokens }
