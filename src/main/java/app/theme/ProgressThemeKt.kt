/*
 * Builds checkbox tokens whose unselected and selected-indeterminate colors come from two private
 * builders over the default palette. The label color, focus outline, sizes and single text style
 * are mapped directly. Each state triple is ordered default, active, hover, and in both builders
 * active takes the dark shade and hover the light one.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsColorTokens
import checkbox.CheckboxLabelColorTokens
import checkbox.CheckboxOutlineSizeTokens
import checkbox.CheckboxPaddingSizeTokens
import checkbox.CheckboxSizeTokens
import checkbox.CheckboxTokens
import checkbox.CheckboxTypographyTokens
import checkbox.DlsCheckboxCheckColorTokens
import checkbox.DlsCheckboxCheckStateColorTokens
import checkbox.DlsCheckboxColorTokens
import checkbox.DlsCheckboxGroupingSizeTokens
import checkbox.ProgressIndicatorSize
import ui.tokens.SizeTokens
import ui.tokens.SizeTokenValues
import typography.TextStyles

/**
 * Feeds selectedIndeterminate: a solid primary fill (base, dark and light for default, active and
 * hover) with an inverse checkmark and no border.
 */
private fun buildProgressTrackColors(colorTokens: DlsColorTokens): DlsCheckboxCheckColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsCheckboxCheckColorTokens(
        default =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.primary.base,
                border = primaryColors.transparent,
                checkmark = primaryColors.content.inverse,
            ),
        active =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.primary.dark,
                border = primaryColors.transparent,
                checkmark = primaryColors.content.inverse,
            ),
        hover =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.primary.light,
                border = primaryColors.transparent,
                checkmark = primaryColors.content.inverse,
            ),
    )
}

/**
 * Used as indicator. The neutral container stays the same, while the interactive border follows
 * the state. Content is Color.Unspecified in all three states.
 */
private fun buildProgressIndicatorColors(colorTokens: DlsColorTokens): DlsCheckboxCheckColorTokens {
    // The border shades by state are outline.base at rest, outline.dark when active and
    // outline.light on hover.
    val primaryColors = colorTokens.defaultColor
    // Local alias for the Color companion object, read only for Unspecified, Compose's marker for
    // a color that is not set.
    val colorConstants = Color
    return DlsCheckboxCheckColorTokens(
        default =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.surface.background.neutral.base,
                border = primaryColors.outline.base,
                checkmark = colorConstants.Unspecified,
            ),
        active =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.surface.background.neutral.base,
                border = primaryColors.outline.dark,
                checkmark = colorConstants.Unspecified,
            ),
        hover =
            DlsCheckboxCheckStateColorTokens(
                background = primaryColors.surface.background.neutral.base,
                border = primaryColors.outline.light,
                checkmark = colorConstants.Unspecified,
            ),
    )
}

/**
 * The row is controlSizes.small high, with a thin box border and a thick outline with an
 * element.small gap. The icon slot wraps iconSizes.medium in SizeTokenValues.Size rather than
 * passing the raw value.
 */
internal fun buildProgressTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): CheckboxTokens {
    // Read here only for the label and focus outline colors, since the two state builders read the
    // palette themselves.
    val primaryColors = colorTokens.defaultColor
    // The label has only an enabled color, content.strong. Nested items are indented by
    // element.medium, and rows in a group are separated by spacing.extraLarge.
    return CheckboxTokens(
        color =
            DlsCheckboxColorTokens(
                unselected = buildProgressIndicatorColors(colorTokens),
                selectedIndeterminate = buildProgressTrackColors(colorTokens),
                label = CheckboxLabelColorTokens(enabled = primaryColors.content.strong),
                outline = primaryColors.surface.functional.focus,
            ),
        size =
            CheckboxSizeTokens(
                height = sizeTokens.controlSizes.small,
                horizontalGap = sizeTokens.element.medium,
                cornerRadius = sizeTokens.cornerRadii.large,
                borderWidth = sizeTokens.outlineWidths.thin,
                outline =
                    CheckboxOutlineSizeTokens(
                        width = sizeTokens.outlineWidths.thick,
                        gap = sizeTokens.element.small,
                    ),
                padding = CheckboxPaddingSizeTokens(nestedLeft = sizeTokens.element.medium),
                grouping = DlsCheckboxGroupingSizeTokens(verticalGap = sizeTokens.spacing.extraLarge),
                icon =
                    ProgressIndicatorSize(
                        size = SizeTokenValues.Size(sizeTokens.iconSizes.medium),
                    ),
            ),
        typography =
            CheckboxTypographyTokens(
                textStyle = typographyTokens.bodyMediumEmphasized,
            ),
    )
}
