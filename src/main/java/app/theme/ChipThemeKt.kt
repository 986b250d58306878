package app.theme

import app.theme.tokens.DlsColorTokens
import design.topnavigation.TopNavigationColorTokens
import design.topnavigation.TopNavigationSizeTokens
import design.topnavigation.TopNavigationTokens
import design.topnavigation.TopNavigationTypographyTokens
import ui.tokens.SizeTokens
import typography.TextStyles

/**
 * Builds top navigation tokens. The divider color is none, and the bar height reads
 * dimension.large rather than a height token.
 */
internal fun buildChipTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): TopNavigationTokens {

    // Title and subheader differ in both color, primary versus secondary, and type, headlineSmall
    // versus bodyLarge.
    val primaryColors = colorTokens.defaultColor
    return TopNavigationTokens(
        colors =
            TopNavigationColorTokens(
                bar = primaryColors.container.background.neutral,
                divider = primaryColors.none,
                title = primaryColors.text.primary,
                subheader = primaryColors.text.secondary,
                destructive = primaryColors.inform.destructive,
            ),
        size =
            TopNavigationSizeTokens(
                iconSize = sizeTokens.element.medium,
                rightActionSpacing = sizeTokens.spacing.extraSmall,
                height = sizeTokens.dimension.large,
            ),
        typography =
            TopNavigationTypographyTokens(
                title = typographyTokens.headlineSmall,
                textHeader = typographyTokens.displaySmall,
                subheader = typographyTokens.bodyLarge,
            ),
    )

}
