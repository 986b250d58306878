package app.theme

import app.theme.tokens.DlsColorTokens
import np.SizeTokens
import typography.TextStyles
import ui.dls.menu.DlsMenuColorTokens
import ui.dls.menu.DlsMenuColorVariantTokens
import ui.dls.menu.DlsMenuSizeTokens
import ui.dls.menu.DlsMenuTokens
import ui.dls.menu.DlsMenuTypographyTokens

fun createCRD5042Theme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsMenuTokens {

    // select and unSelect share text and variant colors and differ only in container and icon.
    // disable is a single color, not a full variant.
    val theme = DlsMenuTokens(
        color = DlsMenuColorTokens(
            select = DlsMenuColorVariantTokens(
                container = colorTokens.defaultColor.container.first().third(),
                text = colorTokens.defaultColor.text.third(),
                icon = colorTokens.defaultColor.primaryOn.second(),
                variant = colorTokens.defaultColor.primaryOn.second()
            ),
            unSelect = DlsMenuColorVariantTokens(
                container = colorTokens.defaultColor.container.first().fifth().first(),
                text = colorTokens.defaultColor.text.third(),
                icon = colorTokens.defaultColor.primaryOn.first(),
                variant = colorTokens.defaultColor.primaryOn.second()
            ),
            disable = colorTokens.defaultColor.container.first().fifth().third()
        ),
        size = DlsMenuSizeTokens(
            container = sizeTokens.dimensions().third(),
            padding = sizeTokens.padding().second(),
            padding1 = sizeTokens.padding().fourth(),
            spacing = sizeTokens.spacing().first(),
            radius = sizeTokens.radius().fifth(),
            border = sizeTokens.border().second(),
            icon = sizeTokens.iconSize().second()
        ),
        typography = DlsMenuTypographyTokens(typographyData = typographyTokens.bodyMediumEmphasized)
    )

    return theme
}
