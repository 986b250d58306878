/*
 * Maps shared color and size tokens to page indicator tokens. The selected dot uses the base
 * primary color and unselected dots use the dark neutral background. Dot, dash and gap sizes come
 * from the dot, inset, block and icon size steps.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorColorTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorSizesTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorTokens
import typography.TextStyles
import ui.tokens.SizeTokens

/**
 * radius is half the large dot size, so a 12.dp large dot gives a 6.dp radius. dotSize and
 * dotSizeMiddle both read the medium dot size.
 */
fun pageIndicatorTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): DlsPageIndicatorTokens =
    DlsPageIndicatorTokens(
        color = DlsPageIndicatorColorTokens(
            selected = colors.value.primary.base,
            unselected = colors.value.surface.background.neutral.dark
        ),
        size = DlsPageIndicatorSizesTokens(
            radius = sizes.dotSizes.large / 2,
            dotSizeSmall = sizes.dotSizes.small,
            dotSizeMiddle = sizes.dotSizes.medium,
            dotSize = sizes.dotSizes.medium,
            dashHeight = sizes.insets.small,
            dashWidthSmall = sizes.blockSizes.small,
            dashWidthHuge = sizes.blockSizes.large,
            spaceBetweenDash = sizes.blockSizes.medium,
            spaceBetweenDot = sizes.iconSizes.small
        )
    )
