package app.theme

import app.theme.tokens.DlsColorTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorColorTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorSizesTokens
import com.philips.filament.components.pageindicator.DlsPageIndicatorTokens
import typography.TextStyles
import ui.tokens.SizeTokens

/**
 * The corner radius is half the large dot size, so a large dot gets fully round ends. For example,
 * a 12 dp dot gets a 6 dp radius. sizeMiddle and sizeLargeSmall both read dotSizes.medium.
 */
fun pageIndicatorTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
    typography: TextStyles
): DlsPageIndicatorTokens =
    DlsPageIndicatorTokens(
        colorTokens = DlsPageIndicatorColorTokens(
            colorFill = colors.value.primary.base,
            colorFillDisable = colors.value.surface.background.neutral.dark
        ),
        sizesTokens = DlsPageIndicatorSizesTokens(
            cornerRadius = sizes.dotSizes.large / 2,
            sizeSmall = sizes.dotSizes.small,
            sizeMiddle = sizes.dotSizes.medium,
            sizeLargeSmall = sizes.dotSizes.medium,
            sizeDashHeight = sizes.insets.small,
            sizeWidthActiveSmall = sizes.blockSizes.large,
            sizeWidthActiveLarge = sizes.blockSizes.small,
            gapBetweenDash = sizes.blockSizes.medium,
            gapBetweenSmall = sizes.iconSizes.small
        )
    )
