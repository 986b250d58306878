/*
 * Maps the shared color, size and typography tokens onto the token set of a top navigation bar,
 * reading every color from the default palette, so any other palette held by colorTokens has no
 * effect here.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import design.topnavigation.TopNavigationColorTokens
import design.topnavigation.TopNavigationSizeTokens
import design.topnavigation.TopNavigationTokens
import design.topnavigation.TopNavigationTypographyTokens
import ui.tokens.SizeTokens
import typography.TextStyles

internal fun buildChipTheme(
    colorTokens: DlsColorTokens,
    sizeTokens: SizeTokens,
    typographyTokens: TextStyles
): TopNavigationTokens {

    val primaryColors = colorTokens.defaultColor
    // The icon takes the critical signal icon color rather than a content color, the border is
    // transparent, and the large title uses a display style while the small title uses a headline
    // style.
    return TopNavigationTokens(
        color =
            TopNavigationColorTokens(
                background = primaryColors.surface.background.neutral.base,
                border = primaryColors.transparent,
                title = primaryColors.content.strong,
                subtitle = primaryColors.content.subtle,
                icon = primaryColors.signal.critical.icon,
            ),
        size =
            TopNavigationSizeTokens(
                padding = sizeTokens.element.medium,
                gap = sizeTokens.spacing.xSmall,
                cornerRadius = sizeTokens.cornerRadii.large,
            ),
        typography =
            TopNavigationTypographyTokens(
                smallTitle = typographyTokens.headlineSmall,
                largeTitle = typographyTokens.displaySmall,
                subtitle = typographyTokens.bodyLarge,
            ),
    )

}
