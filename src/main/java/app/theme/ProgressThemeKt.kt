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
import typography.TextStyles

/**
 * Used as filledTrack. It fills with primaryOn per interaction state, with onPrimary content and
 * no outline.
 */
private fun buildProgressTrackColors(colorTokens: DlsColorTokens): DlsCheckboxCheckColorTokens {
    val primaryColors = colorTokens.defaultColor
    return DlsCheckboxCheckColorTokens(
        enabled =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.primaryOn.default,
                containerOutline = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
            ),
        pressed =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.primaryOn.pressed,
                containerOutline = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
            ),
        hover =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.primaryOn.hover,
                containerOutline = primaryColors.none,
                contentColor = primaryColors.text.onPrimary,
            ),
    )
}

/**
 * Used as indicator. The neutral container stays the same, while the interactive border follows
 * the state. Content is Color.Unspecified in all three states.
 */
private fun buildProgressIndicatorColors(colorTokens: DlsColorTokens): DlsCheckboxCheckColorTokens {
    val primaryColors = colorTokens.defaultColor
    val colorConstants = Color
    return DlsCheckboxCheckColorTokens(
        enabled =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.container.background.neutral,
                containerOutline = primaryColors.container.border.interactive.default,
                contentColor = colorConstants.Unspecified,
            ),
        pressed =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.container.background.neutral,
                containerOutline = primaryColors.container.border.interactive.pressed,
                contentColor = colorConstants.Unspecified,
            ),
        hover =
            DlsCheckboxCheckStateColorTokens(
                containerColor = primaryColors.container.background.neutral,
                containerOutline = primaryColors.container.border.interactive.hover,
                contentColor = colorConstants.Unspecified,
            ),
    )
}

/**
 * Builds checkbox tokens. The focus outline width reads borderWidth.thick and its gap reads
 * width.focusOffset. The track shape reads dimension.extraLarge, and the progress indicator reads
 * icon.size.
 */
internal fun buildProgressTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): CheckboxTokens {
    // Used here only for the label and the focus outline. The two color builders read defaultColor
    // themselves.
    val primaryColors = colorTokens.defaultColor
    return CheckboxTokens(
        colors =
            DlsCheckboxColorTokens(
                indicator = buildProgressIndicatorColors(colorTokens),
                filledTrack = buildProgressTrackColors(colorTokens),
                label = CheckboxLabelColorTokens(contentColor = primaryColors.text.primary),
                focusedOutline = primaryColors.outline.focus,
            ),
        size =
            CheckboxSizeTokens(
                height = sizeTokens.componentSize.small,
                rowGap = sizeTokens.element.medium,
                trackShape = sizeTokens.dimension.extraLarge,
                unselectedBorderWidth = sizeTokens.borderWidth.thin,
                focusedOutline =
                    CheckboxOutlineSizeTokens(
                        focusedOutlineWidth = sizeTokens.borderWidth.thick,
                        focusedOutlineGap = sizeTokens.width.focusOffset,
                    ),
                indicatorPadding = CheckboxPaddingSizeTokens(indicatorContentGap = sizeTokens.element.gap),
                layout = DlsCheckboxGroupingSizeTokens(groupSpacing = sizeTokens.spacing.extraLarge),
                progressIndicator =
                    ProgressIndicatorSize(
                        containerSize = sizeTokens.icon.size,
                    ),
            ),
        typography =
            CheckboxTypographyTokens(
                label = typographyTokens.bodyMediumEmphasized,
            ),
    )
}
