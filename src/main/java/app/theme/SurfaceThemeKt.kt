package app.theme

import androidx.compose.foundation.layout.PaddingValues
import app.theme.tokens.DlsColorTokens
import dls.card.tokens.CardColorTokens
import dls.card.tokens.CardSizeTokens
import dls.card.tokens.CardTokens
import dls.card.tokens.CardTypographyTokens
import dls.card.tokens.CardVariantSizeTokens
import dls.card.tokens.CardVariantTypographyTokens
import dls.card.tokens.ListCardSizeTokens
import ui.tokens.SizeTokens
import typography.TextStyles

/**
 * Builds card tokens. All three variants share padding and element gap. Only the list variant is
 * wider and adds icon sizes.
 */
internal fun buildSurfaceTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): CardTokens {
    // One padding value is shared by all three variants. The bottom uses extraLarge while the
    // other sides use large, so content gets more space below than around it.
    val sharedCardPadding =
        PaddingValues(
            start = sizeTokens.spacing.large,
            end = sizeTokens.spacing.large,
            top = sizeTokens.spacing.large,
            bottom = sizeTokens.spacing.extraLarge,
        )
    val primaryColors = colorTokens.defaultColor
    // Label is bodySmall and metadata is titleMediumEmphasized in every variant. Titles and
    // descriptions vary. List uses headlineLarge and bodyLarge. Horizontal uses displaySmall and
    // titleMediumEmphasized. Vertical uses headlineMedium and bodySmall.
    return CardTokens(
        colors =
            CardColorTokens(
                defaultContainer = primaryColors.surface.base,
                focusedOutline = primaryColors.container.border.focus,
                chevronAction = primaryColors.exception.action,
                textHeadline = primaryColors.text.primary,
                textDescription = primaryColors.text.tertiary,
            ),
        size =
            CardSizeTokens(
                horizontal =
                    CardVariantSizeTokens(
                        padding = sharedCardPadding,
                        elementGap = sizeTokens.element.gap,
                        minWidth = sizeTokens.width.medium,
                    ),
                vertical =
                    CardVariantSizeTokens(
                        padding = sharedCardPadding,
                        elementGap = sizeTokens.element.gap,
                        minWidth = sizeTokens.width.medium,
                    ),
                list =
                    ListCardSizeTokens(
                        padding = sharedCardPadding,
                        elementGap = sizeTokens.element.gap,
                        minWidth = sizeTokens.width.large,
                        iconSize = sizeTokens.componentSize.medium,
                        actionIconSize = sizeTokens.componentSize.large,
                    ),
                cornerRadius = sizeTokens.dimension.medium,
                focusedOutlineWidth = sizeTokens.borderWidth.thin,
            ),
        typography =
            CardTypographyTokens(
                list =
                    CardVariantTypographyTokens(
                        label = typographyTokens.bodySmall,
                        title = typographyTokens.headlineLarge,
                        description = typographyTokens.bodyLarge,
                        metadata = typographyTokens.titleMediumEmphasized,
                    ),
                horizontal =
                    CardVariantTypographyTokens(
                        label = typographyTokens.bodySmall,
                        title = typographyTokens.displaySmall,
                        description = typographyTokens.titleMediumEmphasized,
                        metadata = typographyTokens.titleMediumEmphasized,
                    ),
                vertical =
                    CardVariantTypographyTokens(
                        label = typographyTokens.bodySmall,
                        title = typographyTokens.headlineMedium,
                        description = typographyTokens.bodySmall,
                        metadata = typographyTokens.titleMediumEmphasized,
                    ),
            ),
    )
}
