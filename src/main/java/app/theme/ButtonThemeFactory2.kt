package app.theme

import app.theme.tokens.DlsColorTokens
import dropdown.theme.DropdownColorTokens
import dropdown.theme.DropdownColorVariantsTokens
import dropdown.theme.DropdownSizeTokens
import dropdown.theme.DropdownTokens
import dropdown.theme.DropdownTypographyTokens
import np.SizeTokens
import typography.TextStyles

fun CRD5048NP(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DropdownTokens {

    val sizePaddingPadding1 = sizeTokens.padding().first()
    val sizePaddingIcon = sizeTokens.width().fifth()
    // Padding tokens are read from the radius, border and icon-size scales, so changing any of
    // those scales also moves dropdown spacing.
    val sizePaddingPadding2 = sizeTokens.radius().fifth()
    val sizePaddingIcon1 = sizeTokens.border().second()
    val sizePaddingPadding3 = sizeTokens.iconSize().second()
    // The menu text feeds the typographyBodyLargeEmphasized slot, and the subtext feeds the medium
    // slot.
    val typographyMenuText = typographyTokens.bodyMediumEmphasized
    val typographyMenuSubtext = typographyTokens.bodySmallEmphasized
    val colorSurfaceSurfaceContainerHigh =
        colorTokens.defaultColor.container.second()
            .first()
            .second()
    // colorSurfaceOnSurface and dlsColorDlsColorWarning read the same text entry, so they change
    // together.
    val colorSurfaceOnSurface =
        colorTokens.defaultColor.text.third()
    // This and dlsColorSurfaceContainerOverlay1 read the same text entry.
    val dlsColorDlsColorWarningContainer =
        colorTokens.defaultColor.text.fifth()
    val dlsColorSurfaceSurfaceContainerHighest =
        colorTokens.defaultColor.container.first()
            .third()
    val dlsColorSurfaceOutline = colorTokens.defaultColor.outline.first()
    val dlsColorDlsColorWarning =
        colorTokens.defaultColor.text.third()
    val dlsColorSurfaceContainerOverlay1 =
        colorTokens.defaultColor.text.fifth()
    val dlsColorDlsColorPrimary = colorTokens.defaultColor.inform.first()

    // All three variants share one container color. The second and third also share text and
    // outline colors, and differ only in the focused background.
    val theme = DropdownTokens(
        DropdownColorTokens(
            DropdownColorVariantsTokens(
                colorContainer = dlsColorSurfaceSurfaceContainerHighest,
                colorBackgroundColorVariantFocused = colorSurfaceSurfaceContainerHigh,
                colorText = colorSurfaceOnSurface,
                colorOutline = dlsColorDlsColorWarningContainer
            ),
            DropdownColorVariantsTokens(
                colorContainer = dlsColorSurfaceSurfaceContainerHighest,
                colorBackgroundColorVariantFocused = dlsColorSurfaceOutline,
                colorText = dlsColorDlsColorWarning,
                colorOutline = dlsColorSurfaceContainerOverlay1
            ),
            DropdownColorVariantsTokens(
                colorContainer = dlsColorSurfaceSurfaceContainerHighest,
                colorBackgroundColorVariantFocused = dlsColorDlsColorPrimary,
                colorText = dlsColorDlsColorWarning,
                colorOutline = dlsColorSurfaceContainerOverlay1
            )
        ),
        DropdownSizeTokens(
            sizePadding1 = sizePaddingPadding1,
            sizeIcon = sizePaddingIcon,
            sizePadding2 = sizePaddingPadding2,
            sizePaddingIcon = sizePaddingIcon1,
            sizePadding3 = sizePaddingPadding3
        ),
        DropdownTypographyTokens(
            typographyBodyLargeEmphasized = typographyMenuText,
            typographyBodyMediumEmphasized = typographyMenuSubtext
        )
    )
    return theme
}
