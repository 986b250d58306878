/*
 * Builds menu tokens from shared theme tokens: an active and a default color variant, one hover
 * color, sizes and a single option text style. Both variants use strong content for text and icons
 * and light primary for the border. They differ in background, interactive base versus neutral
 * base, and in checkmark color, light versus base primary.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import typography.TextStyles
import ui.dls.menu.DlsMenuColorTokens
import ui.dls.menu.DlsMenuColorVariantTokens
import ui.dls.menu.DlsMenuSizeTokens
import ui.dls.menu.DlsMenuTokens
import ui.dls.menu.DlsMenuTypographyTokens

fun createCRD5042Theme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsMenuTokens {

    val theme = DlsMenuTokens(
        color = DlsMenuColorTokens(
            active = DlsMenuColorVariantTokens(
                background = colorTokens.value.surface.background.interactive.base,
                textIcon = colorTokens.value.content.strong,
                checkmark = colorTokens.value.primary.light,
                border = colorTokens.value.primary.light
            ),
            default = DlsMenuColorVariantTokens(
                background = colorTokens.value.surface.background.neutral.base,
                textIcon = colorTokens.value.content.strong,
                checkmark = colorTokens.value.primary.base,
                border = colorTokens.value.primary.light
            ),
            hover = colorTokens.value.surface.functional.disabled
        ),
        size = DlsMenuSizeTokens(
            height = sizeTokens.baseSizes.large,
            verticalPadding = sizeTokens.insets.small,
            horizontalPadding = sizeTokens.insets.large,
            iconTextSpacing = sizeTokens.spacing.xSmall,
            cornerRadius = sizeTokens.cornerRadii.large,
            border = sizeTokens.outlineWidths.regular,
            icon = sizeTokens.iconSizes.medium
        ),
        typography = DlsMenuTypographyTokens(optionText = typographyTokens.bodyMediumEmphasized)
    )

    return theme
}
