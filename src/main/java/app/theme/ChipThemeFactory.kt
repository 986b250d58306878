package app.theme

import com.philips.filament.themes.color.ColorPalettes
import app.theme.tokens.DlsColorTokens
import dls.radiobutton.RadioButtonCheckStateColors
import dls.radiobutton.RadioButtonColors
import dls.radiobutton.RadioButtonInteractionStateColors
import dls.radiobutton.RadioButtonLabelColors
import dls.radiobutton.RadioButtonOutlineSize
import dls.radiobutton.RadioButtonSize
import dls.radiobutton.RadioButtonTokens
import dls.radiobutton.RadioButtonTypography
import typography.TextStyles
import ui.tokens.SizeTokens

// ===== Chip mapper (size/colors/typography)
fun chipTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): RadioButtonTokens = RadioButtonTokens(
    colors = RadioButtonColors(
        unSelectedState = RadioButtonCheckStateColors(
            state = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.surface.functional.states.base,
                border = ColorPalettes.neutral
            ),
            activeState = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.surface.functional.states.dark,
                border = ColorPalettes.neutral
            ),
            disabledState = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.surface.functional.states.light,
                border = ColorPalettes.neutral
            ),
        ),
        selectedState = RadioButtonCheckStateColors(
            state = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.primary.base,
                border = colors.value.primary.base
            ),
            activeState = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.primary.dark,
                border = colors.value.primary.dark
            ),
            disabledState = RadioButtonInteractionStateColors(
                thumb = colors.value.surface.background.card,
                track = colors.value.primary.light,
                border = colors.value.primary.light
            )
        ),
        outline = colors.value.outline.light,
        label = RadioButtonLabelColors(
            text = colors.value.content.subtle
        )
    ),
    size = RadioButtonSize(
        radius = sizes.controlSizes.medium,
        iconSize = sizes.controlSizes.medium,
        height = sizes.insets.small,
        paddings = sizes.dotSizes.medium,
        gaps = sizes.baseSizes.large,
        margins= sizes.iconSizes.medium,
        outlineSize = RadioButtonOutlineSize(
            sizes.cornerRadii.medium,
            sizes.outlineWidths.regular
        ),
    ),
    typography = RadioButtonTypography(
        regular = typography.bodyMedium
    )
)
