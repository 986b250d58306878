package app.theme

import com.philips.filament.themes.color.DlsThemeColor
import app.theme.tokens.DlsColorTokens
import bottomtabbar.BottomTabBarColorTokens
import bottomtabbar.BottomTabBarPaddingSizeTokens
import bottomtabbar.BottomTabBarSizeTokens
import bottomtabbar.BottomTabBarStateColorTokens
import bottomtabbar.BottomTabBarTokens
import bottomtabbar.ToggleTheme
import bottomtabbar.ToggleTypography
import ui.tokens.SizeTokenValues
import ui.tokens.SizeTokens
import typography.TextStyles

/**
 * Builds bottom tab bar tokens. Selected and unselected share background, border and indicator, so
 * the two states differ only in text color.
 */
internal fun buildVariantTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): BottomTabBarTokens {
    val primaryColors = colorTokens.defaultColor
    // When baseColor is Lime, both state indicators switch from outline.focus to
    // primaryOn.default. Keep the two branches in step.
    val color = DlsThemeColor.Lime

    // The toggle icon size is a fixed level, not read from sizeTokens, so it does not change with
    // the size token set. Both bar paddings are spacing.small.
    return BottomTabBarTokens(
        colors =
            BottomTabBarColorTokens(
                containerColor = primaryColors.surface.base,
                indicator = primaryColors.none,
                selected =
                    BottomTabBarStateColorTokens(
                        contentBackground = primaryColors.container.background.neutral,
                        outline = primaryColors.none,
                        contentText = primaryColors.text.secondary,
                        contentBorder = primaryColors.container.border.focus,
                        indicator = if (colorTokens.baseColor == color) primaryColors.primaryOn.default else primaryColors.outline.focus,
                    ),
                unselected =
                    BottomTabBarStateColorTokens(
                        contentBackground = primaryColors.container.background.neutral,
                        outline = primaryColors.none,
                        contentText = primaryColors.text.interactive.default,
                        contentBorder = primaryColors.container.border.focus,
                        indicator = if (colorTokens.baseColor == color) primaryColors.primaryOn.default else primaryColors.outline.focus,
                    ),
            ),
        size =
            BottomTabBarSizeTokens(
                padding = BottomTabBarPaddingSizeTokens(sizeTokens.spacing.small,sizeTokens.spacing.small),
                iconSize = sizeTokens.dimension.large,
                borderWidth = sizeTokens.borderWidth.thin,
                shape = sizeTokens.focus.cornerRadius,
            ),
        typography =
            ToggleTypography(
                badge = typographyTokens.headlineSmallEmphasized,
            ),

        theme = ToggleTheme(iconSize = SizeTokenValues.Level.DEFAULT)
    )
}
