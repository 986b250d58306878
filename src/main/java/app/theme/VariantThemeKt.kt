/*
 * Builds bottom tab bar tokens from the default palette, the size tokens and the typography
 * tokens. The active and default state sets differ only in content color: active uses
 * content.subtle and default uses primary.base. Background, outline, border and indication color
 * are the same in both.
 */
package app.theme

import com.philips.filament.themes.color.DlsThemeColor
import app.theme.tokens.DlsColorTokens
import bottomtabbar.DlsBottomTabBarColorTokens
import bottomtabbar.DlsBottomTabBarPaddingSizeTokens
import bottomtabbar.DlsBottomTabBarSizeTokens
import bottomtabbar.DlsBottomTabBarStateColorTokens
import bottomtabbar.DlsBottomTabBarTokens
import bottomtabbar.ToggleTheme
import bottomtabbar.ToggleTypography
import ui.tokens.SizeTokenValues
import ui.tokens.SizeTokens
import typography.TextStyles

/**
 * Each call builds a new token object; from colorTokens only defaultColor and baseColor are read.
 */
internal fun buildVariantTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsBottomTabBarTokens {
    val primaryColors = colorTokens.defaultColor
    // When colorTokens.baseColor equals this value, both states draw the indication in
    // primary.base; otherwise they use surface.functional.focus.
    val color = DlsThemeColor.Lime

    // Padding passes spacing.small by position for both arguments, so their order has no effect.
    // The icon spec uses SizeTokenValues.Level.DEFAULT.dp, a fixed level rather than a value from
    // sizeTokens, so it does not follow the size tokens passed in. The indication size is
    // iconSizes.large.
    return DlsBottomTabBarTokens(
        color =
            DlsBottomTabBarColorTokens(
                surface = primaryColors.surface.background.card,
                border = primaryColors.transparent,
                active =
                    DlsBottomTabBarStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        outline = primaryColors.transparent,
                        content = primaryColors.content.subtle,
                        border = primaryColors.surface.functional.focus,
                        indicationColor = if (colorTokens.baseColor == color) primaryColors.primary.base else primaryColors.surface.functional.focus,
                    ),
                default =
                    DlsBottomTabBarStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        outline = primaryColors.transparent,
                        content = primaryColors.primary.base,
                        border = primaryColors.surface.functional.focus,
                        indicationColor = if (colorTokens.baseColor == color) primaryColors.primary.base else primaryColors.surface.functional.focus,
                    ),
            ),
        size =
            DlsBottomTabBarSizeTokens(
                padding = DlsBottomTabBarPaddingSizeTokens(sizeTokens.spacing.small,sizeTokens.spacing.small),
                indication = sizeTokens.iconSizes.large,
                dividerHeight = sizeTokens.outlineWidths.thin,
                cornerRadius = sizeTokens.cornerRadii.medium,
            ),
        typography =
            ToggleTypography(
                pillLabel = typographyTokens.headlineSmallEmphasized,
            ),

        icon = ToggleTheme(iconSpec = SizeTokenValues.IconSpec(SizeTokenValues.Level.DEFAULT.dp))
    )
}
