package app.theme

import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import button.ChipColors
import button.ChipSizes
import button.ChipTheme
import button.ChipTypography
import typography.TextStyles

fun createCRD5322(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): ChipTheme {

    // These colors and the inactive border are sibling entries under text.first().
    val colorSurfaceOnSurface = colorTokens.value.content.strong
    val colorSurfaceSurfaceContainerLowestTransparent =
        colorTokens.value.surface.background.card
    val colorSurfaceOutline =
        colorTokens.value.outline.base
    val transparent = colorTokens.value.transparent
    val dlsColorDlsColorBackground =
        colorTokens.value.primary.light
    // The horizontal padding is read from the spacing scale, not the padding scale.
    val sizePadding1 = sizeTokens.spacing.xSmall
    val typographyMdNormal = typographyTokens.bodyMediumEmphasized

    // Active and inactive chips differ only in container and border colors. The disabled content
    // color comes from primaryOn, not the text group.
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
