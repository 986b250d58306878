/*
 * Two mappers turn the shared color, size and typography tokens into component themes without
 * keeping any state. chipTheme returns DlsRadioButtonTokens with default, active and hover colors
 * for both unselected and selected. In every case the dot is the card background, while background
 * and border step through the base, dark and light shades: functional states with a fixed
 * outline.base border when unselected, and primary for both background and border when selected.
 * createCRD5322 first reads a few tokens into locals and then passes them into ChipColors,
 * ChipSizes and ChipTypography to build a ChipTheme.
 */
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
import button.ChipColors
import button.ChipSizes
import button.ChipTheme
import button.ChipTypography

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

/**
 * Returns a new ChipTheme on each call; read the right-hand side of each local rather than its
 * name to see which token a field actually gets.
 */
fun createCRD5322(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): ChipTheme {

    // The active container uses content.strong while the inactive one uses the card background, so
    // the active/inactive contrast follows whatever those two tokens hold in the current scheme.
    val colorSurfaceOnSurface = colorTokens.value.content.strong
    val colorSurfaceSurfaceContainerLowestTransparent =
        colorTokens.value.surface.background.card
    // Only the active chip gets a visible outline token; the inactive border reads the scheme's
    // transparent value.
    val colorSurfaceOutline =
        colorTokens.value.outline.base
    val transparent = colorTokens.value.transparent
    // disabledContentColor comes from the light primary shade, not from a content token.
    val dlsColorDlsColorBackground =
        colorTokens.value.primary.light
    // horizontalPadding is the only size ChipSizes receives here, taken from the xSmall spacing
    // step.
    val sizePadding1 = sizeTokens.spacing.xSmall
    // Chip text uses the emphasized medium body style.
    val typographyMdNormal = typographyTokens.bodyMediumEmphasized

    // Colors, sizes and typography are passed positionally, in that order.
    val theme = ChipTheme(
        ChipColors(
            colorChipActiveContainer = colorSurfaceOnSurface,
            colorChipInActiveContainer = colorSurfaceSurfaceContainerLowestTransparent,
            colorChipActiveBorder = colorSurfaceOutline,
            colorChipInActiveBorder = transparent,
            disabledContentColor = dlsColorDlsColorBackground
        ),
        ChipSizes(
            horizontalPadding = sizePadding1
        ),
        ChipTypography(
            style = typographyMdNormal
        )
    )
    return theme
}
