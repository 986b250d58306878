/*
 * Builds text field tokens: six interaction states plus selection colors, one size set and three
 * text styles. Every state keeps the same neutral.base background, and the states differ in
 * border, hint icon and helper text color. The active border is the only color here chosen at call
 * time, by comparing colorTokens.baseColor with DlsThemeColor.Lime.
 */
package app.theme

import com.philips.filament.themes.color.DlsThemeColor
import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import typography.TextStyles
import ui.tokens.SizeTokenValues
import textfield.DlsTextFieldIconTokens
import textfield.DlsTextFieldButtonSizeTokens
import textfield.DlsTextFieldColorTokens
import textfield.DlsTextFieldInteractionStateColorTokens
import textfield.DlsTextFieldPaddingSizeTokens
import textfield.DlsTextFieldSelectionColorTokens
import textfield.DlsTextFieldSizeTokens
import textfield.DlsTextFieldTokens
import textfield.DlsTextFieldTypographyTokens

/**
 * Border by state: default is outline.base, focused is outline.dark, hover and readOnly are
 * outline.light, and validated is signal.critical.icon. Hint icons are content.subtle only in
 * default and focused. Helper text is content.strong except in validated, which uses the critical
 * color, and readOnly, which uses transparent.
 */
internal fun buildThemeSet(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsTextFieldTokens {
    // Selection uses outline.base for the handle and surface.functional.focus for the highlight,
    // the same color the active border falls back to.
    val primaryColors = colorTokens.defaultColor
    // For the active state, a DlsColorTokens whose baseColor equals this value gets primary.base,
    // and any other gets surface.functional.focus.
    val color = DlsThemeColor.Lime
    // In the active state the conditional color is passed by position after the named background,
    // so it fills the second constructor parameter of DlsTextFieldInteractionStateColorTokens, and
    // reordering that constructor would move it. The icon tokens in DlsTextFieldButtonSizeTokens
    // are positional in the same way. Sizes are height baseSizes.large, horizontal padding
    // spacing.medium and vertical padding spacing.small, with an iconSizes.medium button holding
    // an iconSizes.small icon. Input value and label share headlineSmallEmphasized.
    return DlsTextFieldTokens(
        color =
            DlsTextFieldColorTokens(
                default =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        border = primaryColors.outline.base,
                        hintIcon = primaryColors.content.subtle,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.content.strong,
                    ),
                focused =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        border = primaryColors.outline.dark,
                        hintIcon = primaryColors.content.subtle,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.content.strong,
                    ),
                hover =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        border = primaryColors.outline.light,
                        hintIcon = primaryColors.content.strong,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.content.strong,
                    ),
                active =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        if (colorTokens.baseColor == color) primaryColors.primary.base else primaryColors.surface.functional.focus,
                        hintIcon = primaryColors.content.strong,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.content.strong,
                    ),
                validated =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        border = primaryColors.signal.critical.icon,
                        hintIcon = primaryColors.content.strong,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.signal.critical.icon,
                    ),
                readOnly =
                    DlsTextFieldInteractionStateColorTokens(
                        background = primaryColors.surface.background.neutral.base,
                        border = primaryColors.outline.light,
                        hintIcon = primaryColors.content.strong,
                        inputIconLabel = primaryColors.content.strong,
                        helperText = primaryColors.transparent,
                    ),
                selection =
                    DlsTextFieldSelectionColorTokens(
                        handle = primaryColors.outline.base,
                        background = primaryColors.surface.functional.focus,
                    ),
            ),
        size =
            DlsTextFieldSizeTokens(
                height = sizeTokens.baseSizes.large,
                padding =
                    DlsTextFieldPaddingSizeTokens(
                        horizontal = sizeTokens.spacing.medium,
                        vertical = sizeTokens.spacing.small,
                    ),
                horizontalGap = sizeTokens.element.medium,
                cornerRadius = sizeTokens.cornerRadii.small,
                border = sizeTokens.outlineWidths.thin,
                button =
                    DlsTextFieldButtonSizeTokens(
                        size = sizeTokens.iconSizes.medium,
                        DlsTextFieldIconTokens(SizeTokenValues.IconSpec(sizeTokens.iconSizes.small)),
                    ),
            ),
        typography =
            DlsTextFieldTypographyTokens(
                helperText =  typographyTokens.bodyMediumEmphasized,
                inputValue = typographyTokens.headlineSmallEmphasized,
                label = typographyTokens.headlineSmallEmphasized,
            ),
    )
}
