package app.theme

import app.theme.tokens.DlsColorTokens
import np.SizeTokens
import ro.ChipColors
import ro.ChipSizes
import ro.ChipTheme
import ro.ChipTypography
import typography.TextStyles

fun createCRD5322(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): ChipTheme {

    // These colors and the inactive border are sibling entries under text.first().
    val colorSurfaceOnSurface = colorTokens.defaultColor.text.first().second()
    val colorSurfaceSurfaceContainerLowestTransparent =
        colorTokens.defaultColor.text.first().third()
    val colorSurfaceOutline =
        colorTokens.defaultColor.outline.first()
    val transparent = colorTokens.defaultColor.text.first().first()
    val dlsColorDlsColorBackground =
        colorTokens.defaultColor.primaryOn.second()
    // The horizontal padding is read from the spacing scale, not the padding scale.
    val sizePadding1 = sizeTokens.spacing().first()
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
            labelTypography = typographyMdNormal
        )
    )
    return theme
}
