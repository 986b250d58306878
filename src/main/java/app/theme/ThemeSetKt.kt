package app.theme

import com.philips.filament.themes.color.DlsThemeColor
import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import typography.TextStyles
import textfield.IconSpec
import textfield.TextFieldButtonSizeTokens
import textfield.TextFieldColorTokens
import textfield.TextFieldInteractionStateColorTokens
import textfield.TextFieldPaddingSizeTokens
import textfield.TextFieldSelectionColorTokens
import textfield.TextFieldSizeTokens
import textfield.TextFieldTokens
import textfield.TextFieldTypographyTokens

/**
 * Builds text field tokens. All six interaction states share the neutral container and primary
 * input text. They differ in indicator, label and supporting colors.
 */
internal fun buildThemeSet(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): TextFieldTokens {
    // Every color below comes from defaultColor. baseColor is only compared, never used as a
    // color.
    val primaryColors = colorTokens.defaultColor
    // When baseColor is Lime, the pressed indicator uses primaryOn.default instead of
    // outline.focus. No other state depends on the base color.
    val color = DlsThemeColor.Lime
    // Only the error state colors its supporting text with inform.error, and only disabled sets
    // supporting to none. Enabled and focused keep a secondary label, while the other states
    // switch the label to primary. Label and user input share headlineSmallEmphasized. The
    // IconSpec in buttonSize is passed by position, so it depends on the constructor's parameter
    // order.
    return TextFieldTokens(
        colors =
            TextFieldColorTokens(
                enabled =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        indicatorColor = primaryColors.container.border.interactive.default,
                        labelColor = primaryColors.text.secondary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.text.primary,
                    ),
                focused =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        indicatorColor = primaryColors.container.border.interactive.pressed,
                        labelColor = primaryColors.text.secondary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.text.primary,
                    ),
                hovered =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        indicatorColor = primaryColors.container.border.interactive.hover,
                        labelColor = primaryColors.text.primary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.text.primary,
                    ),
                pressed =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        if (colorTokens.baseColor == color) primaryColors.primaryOn.default else primaryColors.outline.focus,
                        labelColor = primaryColors.text.primary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.text.primary,
                    ),
                error =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        indicatorColor = primaryColors.inform.error,
                        labelColor = primaryColors.text.primary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.inform.error,
                    ),
                disabled =
                    TextFieldInteractionStateColorTokens(
                        containerColor = primaryColors.container.background.neutral,
                        indicatorColor = primaryColors.container.border.subtle,
                        labelColor = primaryColors.text.primary,
                        inputColor = primaryColors.text.primary,
                        supportingColor = primaryColors.none,
                    ),
                selection =
                    TextFieldSelectionColorTokens(
                        handleColor = primaryColors.container.border.interactive.default,
                        backgroundColor = primaryColors.outline.focus,
                    ),
            ),
        size =
            TextFieldSizeTokens(
                minHeight = sizeTokens.height.large,
                containerPadding =
                    TextFieldPaddingSizeTokens(
                        horizontal = sizeTokens.spacing.medium,
                        vertical = sizeTokens.spacing.small,
                    ),
                iconSize = sizeTokens.element.medium,
                supportingTextGapSize = sizeTokens.dimension.extraSmall,
                indicatorThickness = sizeTokens.borderWidth.thin,
                buttonSize =
                    TextFieldButtonSizeTokens(
                        clearButtonSize = sizeTokens.icon.button.size,
                        IconSpec(sizeTokens.icon.size),
                    ),
            ),
        typography =
            TextFieldTypographyTokens(
                supportingText =  typographyTokens.bodyMediumEmphasized,
                userInputText = typographyTokens.headlineSmallEmphasized,
                label = typographyTokens.headlineSmallEmphasized,
            ),
    )
}
