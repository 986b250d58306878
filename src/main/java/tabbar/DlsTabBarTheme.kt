package tabbar

import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.ui.graphics.Color
import typography.TypographyStyle
import tokens.SizeTokenValues
import units.Dimension

/**
 * Every color comes from Color.f() and every dimension from Dimension.defaultValue(), so these
 * defaults do not tell selected and unselected states apart. Icon size medium is the only specific
 * choice.
 */
private val defaultTokens = DlsTabBarTokens(
    color = DlsTabBarColorTokens(
        surface = Color.f(),
        border = Color.f(),
        unselected = DlsTabBarStateColorTokens(
            background = Color.f(),
            border = Color.f(),
            iconLabel = Color.f(),
            underline = Color.f(),
            indication = Color.f(),
        ),
        selected = DlsTabBarStateColorTokens(
            background = Color.f(),
            border = Color.f(),
            iconLabel = Color.f(),
            underline = Color.f(),
            indication = Color.f(),
        ),
        focus = DlsTabBarFocusColorTokens(
            outline = Color.f(),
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
 * The lambda returns the single defaultTokens instance built above.
 */
val tokensState: d3_2<DlsTabBarTokens> = n0_2.j { defaultTokens }
