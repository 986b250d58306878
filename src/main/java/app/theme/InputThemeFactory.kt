package app.theme

import app.components.list.DlsListColorTokens
import app.components.list.DlsListSizePaddingTokens
import app.components.list.DlsListSizeTokens
import app.components.list.DlsListTokens
import app.components.list.DlsListTypographyTokens
import app.theme.tokens.DlsColorTokens
import np.SizeTokens
import typography.TextStyles

fun createCRD5053Theme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsListTokens {

    // tertiary and quaternary read the same text entry, as do disable and surface, so each pair
    // changes together. secondary uses none() rather than a text entry.
    val theme = DlsListTokens(
        color = DlsListColorTokens(
            primary = colorTokens.defaultColor.surface.first(),
            secondary = colorTokens.defaultColor.none(),
            tertiary = colorTokens.defaultColor.text.third(),
            quaternary = colorTokens.defaultColor.text.third(),
            disable = colorTokens.defaultColor.text.sixth(),
            surface = colorTokens.defaultColor.text.sixth()
        ),
        size = DlsListSizeTokens(
            padding = DlsListSizePaddingTokens(
                padding1 = sizeTokens.padding().second()
            ),
            spacing = sizeTokens.spacing().first(),
            radius = sizeTokens.radius().fourth()
        ),
        typography = DlsListTypographyTokens(
            subheadData = typographyTokens.headlineLarge,
            primaryData = typographyTokens.bodyMediumEmphasized,
            headlineData = typographyTokens.headlineSmallEmphasized,
            secondaryData = typographyTokens.titleMediumEmphasized
        )
    )

    return theme
}
