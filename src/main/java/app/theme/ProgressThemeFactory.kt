package app.theme

import app.theme.tokens.DlsColorTokens
import app.theme.tokens.ColorInformTokens
import filament.progressring.DlsProgressRingSizeTokens
import filament.progressring.DlsProgressRingTokens
import ui.tokens.SizeTokens

// ===== Progress mapper (size/colors)
fun progressTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
): DlsProgressRingTokens = DlsProgressRingTokens(
    colors = ColorInformTokens(
        warning = colors.value.signal.indicators.critical.light,
        trackColor = colors.value.surface.background.neutral.base,
    ),
    size = DlsProgressRingSizeTokens(
        width = sizes.progressSizes.large.diameter,
        height = sizes.progressSizes.medium.diameter,
        thickness = sizes.progressSizes.small.diameter,
        padding = sizes.iconSizes.medium
    )
)
