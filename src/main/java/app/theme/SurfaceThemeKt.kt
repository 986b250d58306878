/*
 * Builds card tokens for three card variants (horizontal, vertical and list) from the default
 * palette, the size tokens and the typography tokens. The variants share one color set, one
 * padding object, the corner radius and the border width. They differ in text spacing and
 * typography, and only the list card adds budgeSize and imageSize.
 */
package app.theme

import androidx.compose.foundation.layout.PaddingValues
import app.theme.tokens.DlsColorTokens
import dls.card.tokens.DlsCardColorTokens
import dls.card.tokens.DlsCardSizeTokens
import dls.card.tokens.DlsCardTokens
import dls.card.tokens.DlsCardTypographyTokens
import dls.card.tokens.DlsCardVariantSizeTokens
import dls.card.tokens.DlsCardVariantTypographyTokens
import dls.card.tokens.DlsListCardSizeTokens
import ui.tokens.SizeTokens
import typography.TextStyles

internal fun buildSurfaceTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): DlsCardTokens {
    // This one PaddingValues instance is reused by all three variants, so editing it changes every
    // card. Bottom padding is spacing.extraLarge, while the other three sides are spacing.large.
    val sharedCardPadding =
        PaddingValues(
            start = sizeTokens.spacing.large,
            end = sizeTokens.spacing.large,
            top = sizeTokens.spacing.large,
            bottom = sizeTokens.spacing.extraLarge,
        )
    // Colors apply to all variants alike: headline is content.strong, supporting text is
    // content.muted, the chevron is primary.base and the border is surface.functional.focus.
    val primaryColors = colorTokens.defaultColor
    // Text spacing is baseSizes.regular for horizontal and vertical cards but baseSizes.large for
    // the list card. In every variant the overline is bodySmall and supportingText is
    // titleMediumEmphasized. Headlines are displaySmall for horizontal, headlineLarge for list and
    // headlineMedium for vertical. The horizontal card also uses titleMediumEmphasized for its
    // body.
    return DlsCardTokens(
        color =
            DlsCardColorTokens(
                background = primaryColors.surface.background.card,
                border = primaryColors.surface.functional.focus,
                chevron = primaryColors.primary.base,
                headline = primaryColors.content.strong,
                supportingText = primaryColors.content.muted,
            ),
        size =
            DlsCardSizeTokens(
                horizontalCard =
                    DlsCardVariantSizeTokens(
                        padding = sharedCardPadding,
                        contentSpacing = sizeTokens.element.medium,
                        textSpacing = sizeTokens.baseSizes.regular,
                    ),
                verticalCard =
                    DlsCardVariantSizeTokens(
                        padding = sharedCardPadding,
                        contentSpacing = sizeTokens.element.medium,
                        textSpacing = sizeTokens.baseSizes.regular,
                    ),
                listCard =
                    DlsListCardSizeTokens(
                        padding = sharedCardPadding,
                        contentSpacing = sizeTokens.element.medium,
                        textSpacing = sizeTokens.baseSizes.large,
                        budgeSize = sizeTokens.iconSizes.medium,
                        imageSize = sizeTokens.iconSizes.large,
                    ),
                cornerRadius = sizeTokens.cornerRadii.medium,
                borderWidth = sizeTokens.outlineWidths.thin,
            ),
        typography =
            DlsCardTypographyTokens(
                listCard =
                    DlsCardVariantTypographyTokens(
                        overline = typographyTokens.bodySmall,
                        headline = typographyTokens.headlineLarge,
                        body = typographyTokens.bodyLarge,
                        supportingText = typographyTokens.titleMediumEmphasized,
                    ),
                horizontalCard =
                    DlsCardVariantTypographyTokens(
                        overline = typographyTokens.bodySmall,
                        headline = typographyTokens.displaySmall,
                        body = typographyTokens.titleMediumEmphasized,
                        supportingText = typographyTokens.titleMediumEmphasized,
                    ),
                verticalCard =
                    DlsCardVariantTypographyTokens(
                        overline = typographyTokens.bodySmall,
                        headline = typographyTokens.headlineMedium,
                        body = typographyTokens.bodySmall,
                        supportingText = typographyTokens.titleMediumEmphasized,
                    ),
            ),
    )
}
