/*
 * Assembles dropdown tokens from the shared color, size and typography tokens: three color variant
 * sets, one size set and two option text styles. Every local only aliases a theme token and is
 * read once in the constructor below.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import dropdown.theme.DlsDropdownColorTokens
import dropdown.theme.DlsDropdownColorVariantsTokens
import dropdown.theme.DlsDropdownSizeTokens
import dropdown.theme.DlsDropdownTokens
import dropdown.theme.DlsDropdownTypographyTokens
import ui.tokens.SizeTokens
import typography.TextStyles

fun CRD5048NP(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsDropdownTokens {

    // Local names don't follow the token they read. For example, sizePaddingIcon holds
    // spacing.xLarge and becomes the vertical dropdown spacing, and sizePaddingPadding2 holds the
    // large corner radius. Go by the right-hand side when changing a value.
    val sizePaddingPadding1 = sizeTokens.insets.xSmall
    val sizePaddingIcon = sizeTokens.spacing.xLarge
    val sizePaddingPadding2 = sizeTokens.cornerRadii.large
    val sizePaddingIcon1 = sizeTokens.outlineWidths.regular
    val sizePaddingPadding3 = sizeTokens.iconSizes.medium
    val typographyMenuText = typographyTokens.bodyMediumEmphasized
    val typographyMenuSubtext = typographyTokens.bodySmallEmphasized
    val colorSurfaceSurfaceContainerHigh =
        colorTokens.value.surface.background.neutral.light
    val colorSurfaceOnSurface =
        colorTokens.value.content.strong
    val dlsColorDlsColorWarningContainer =
        colorTokens.value.content.placeholder
    val dlsColorSurfaceSurfaceContainerHighest =
        colorTokens.value.surface.background.neutral.base
    val dlsColorSurfaceOutline = colorTokens.value.outline.base
    val dlsColorDlsColorWarning =
        colorTokens.value.content.strong
    val dlsColorSurfaceContainerOverlay1 =
        colorTokens.value.content.placeholder
    val dlsColorDlsColorPrimary = colorTokens.value.primary.base

    // The three variant sets are passed positionally, so their order alone decides which slot of
    // DlsDropdownColorTokens each one fills. They all share the neutral base background, and
    // filled labels are content.strong and unfilled ones content.placeholder in each. Only the
    // border differs: light neutral background, base outline, then primary base.
    val theme = DlsDropdownTokens(
        DlsDropdownColorTokens(
            DlsDropdownColorVariantsTokens(
                background = dlsColorSurfaceSurfaceContainerHighest,
                border = colorSurfaceSurfaceContainerHigh,
                labelAndIconFilled = colorSurfaceOnSurface,
                labelAndIconUnfilled = dlsColorDlsColorWarningContainer
            ),
            DlsDropdownColorVariantsTokens(
                background = dlsColorSurfaceSurfaceContainerHighest,
                border = dlsColorSurfaceOutline,
                labelAndIconFilled = dlsColorDlsColorWarning,
                labelAndIconUnfilled = dlsColorSurfaceContainerOverlay1
            ),
            DlsDropdownColorVariantsTokens(
                background = dlsColorSurfaceSurfaceContainerHighest,
                border = dlsColorDlsColorPrimary,
                labelAndIconFilled = dlsColorDlsColorWarning,
                labelAndIconUnfilled = dlsColorSurfaceContainerOverlay1
            )
        ),
        DlsDropdownSizeTokens(
            paddingHorizontal = sizePaddingPadding1,
            verticalDropDownSpacing = sizePaddingIcon,
            cornerRadiusSize = sizePaddingPadding2,
            border = sizePaddingIcon1,
            image = sizePaddingPadding3
        ),
        DlsDropdownTypographyTokens(
            optionText = typographyMenuText,
            optionSmallText = typographyMenuSubtext
        )
    )
    return theme
}
