/*
 * Builds list tokens from shared theme tokens, using named arguments, so no ordering constraint
 * applies. The card background sits behind a transparent border. The header and headline icon
 * share muted content, while overline and supporting text share placeholder content. Padding is
 * set only vertically.
 */
package app.theme

import app.components.list.DlsListColorTokens
import app.components.list.DlsListSizePaddingTokens
import app.components.list.DlsListSizeTokens
import app.components.list.DlsListTokens
import app.components.list.DlsListTypographyTokens
import app.theme.tokens.DlsColorTokens
import ui.tokens.SizeTokens
import typography.TextStyles

internal fun createCRD5053Theme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsListTokens {

    val theme = DlsListTokens(
        color = DlsListColorTokens(
            background = colorTokens.value.surface.background.card,
            border = colorTokens.value.transparent,
            header = colorTokens.value.content.muted,
            headlineIcon = colorTokens.value.content.muted,
            overline = colorTokens.value.content.placeholder,
            supportingText = colorTokens.value.content.placeholder
        ),
        size = DlsListSizeTokens(
            padding = DlsListSizePaddingTokens(
                vertical = sizeTokens.insets.small
            ),
            horizontalGap = sizeTokens.spacing.xSmall,
            cornerRadius = sizeTokens.cornerRadii.large
        ),
        typography = DlsListTypographyTokens(
            header = typographyTokens.headlineLarge,
            supportingText = typographyTokens.bodyMediumEmphasized,
            headline = typographyTokens.headlineSmallEmphasized,
            overline = typographyTokens.titleMediumEmphasized
        )
    )

    return theme
}
