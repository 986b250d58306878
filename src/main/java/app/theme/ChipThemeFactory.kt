package app.theme

import com.philips.filament.themes.color.ColorPalettes
import app.theme.tokens.DlsColorTokens
import dls.radiobutton.DlsRadioButtonCheckStateColorTokens
import dls.radiobutton.DlsRadioButtonColorTokens
import dls.radiobutton.DlsRadioButtonInteractionStateColorTokens
import dls.radiobutton.DlsRadioButtonLabelColorTokens
import dls.radiobutton.DlsRadioButtonOutlineSizeTokens
import dls.radiobutton.DlsRadioButtonSizeTokens
import dls.radiobutton.DlsRadioButtonTokens
import dls.radiobutton.DlsRadioButtonTypographyTokens
import typography.TextStyles
import ui.tokens.SizeTokens

// ===== Chip mapper (size/colors/typography)
fun chipTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): DlsRadioButtonTokens = DlsRadioButtonTokens(
    color = DlsRadioButtonColorTokens(
        unselected = DlsRadioButtonCheckStateColorTokens(
            default = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.surface.functional.states.base,
                border = colors.value.outline.base
            ),
            active = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.surface.functional.states.dark,
                border = colors.value.outline.base
            ),
            hover = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.surface.functional.states.light,
                border = colors.value.outline.base
            ),
        ),
        selected = DlsRadioButtonCheckStateColorTokens(
            default = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.primary.base,
                border = colors.value.primary.base
            ),
            active = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.primary.dark,
                border = colors.value.primary.dark
            ),
            hover = DlsRadioButtonInteractionStateColorTokens(
                dot = colors.value.surface.background.card,
                background = colors.value.primary.light,
                border = colors.value.primary.light
            )
        ),
        outline = colors.value.outline.light,
        label = DlsRadioButtonLabelColorTokens(
            enabled = colors.value.content.subtle
        )
    ),
    size = DlsRadioButtonSizeTokens(
        width = sizes.controlSizes.medium,
        dot = sizes.dotSizes.medium,
        height = sizes.insets.small,
        cornerRadius = sizes.dotSizes.medium,
        gap = sizes.baseSizes.large,
        border= sizes.outlineWidths.regular,
        outline = DlsRadioButtonOutlineSizeTokens(
            sizes.cornerRadii.medium,
            sizes.outlineWidths.regular
        ),
    ),
    typography = DlsRadioButtonTypographyTokens(
        textStyle = typography.bodyMedium
    )
)
