package app.theme

import app.theme.tokens.DlsColorTokens
import filament.progressbar.DlsProgressIndicatorCircularSizeTokens
import filament.progressbar.DlsProgressIndicatorColorTokens
import filament.progressbar.DlsProgressIndicatorLinearSizeTokens
import filament.progressbar.DlsProgressIndicatorPaddingSizeTokens
import filament.progressbar.DlsProgressIndicatorSizeTokens
import filament.progressbar.DlsProgressIndicatorTokens
import filament.progressbar.DlsProgressIndicatorVariantColorTokens
import filament.progressbar.DlsProgressColorVariantsTokens
import ui.tokens.SizeTokens

/**
 * Builds progress-indicator tokens from colors and sizes only, with no typography. Every variant
 * and state uses surface.background.interactive.light for the thumb. Every default state uses
 * canvas for ticks. Within each variant the disabled state keeps the default's track color and
 * changes only the tick color. Primary uses the disabled token for that, and the other variants
 * use neutral.base. In supportive, the disabled tick, track and the default track all share
 * neutral.base. Positive, critical and caution take their track from the light shade of the
 * matching signal indicator. A change to one of these tokens therefore reaches every variant that
 * reads it.
 */
fun sliderTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
): DlsProgressIndicatorTokens = DlsProgressIndicatorTokens(
        colors = DlsProgressColorVariantsTokens(
            primary = DlsProgressIndicatorColorTokens(
                default = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.canvas,
                    trackColor = colors.value.primary.base,
                    thumbColor = colors.value.surface.background.interactive.light
                ),
                disabled = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.disabled,
                    trackColor = colors.value.primary.base,
                    thumbColor = colors.value.surface.background.interactive.light
                )
            ),
            supportive = DlsProgressIndicatorColorTokens(
                default = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.canvas,
                    trackColor = colors.value.surface.background.neutral.base,
                    thumbColor = colors.value.surface.background.interactive.light
                ),
                disabled = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.neutral.base,
                    trackColor = colors.value.surface.background.neutral.base,
                    thumbColor = colors.value.surface.background.interactive.light
                )
            ),
            positive = DlsProgressIndicatorColorTokens(
                default = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.canvas,
                    trackColor = colors.value.signal.indicators.positive.light,
                    thumbColor = colors.value.surface.background.interactive.light
                ),
                disabled = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.neutral.base,
                    trackColor = colors.value.signal.indicators.positive.light,
                    thumbColor = colors.value.surface.background.interactive.light
                )
            ),
            critical = DlsProgressIndicatorColorTokens(
                default = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.canvas,
                    trackColor = colors.value.signal.indicators.critical.light,
                    thumbColor = colors.value.surface.background.interactive.light
                ),
                disabled = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.neutral.base,
                    trackColor = colors.value.signal.indicators.critical.light,
                    thumbColor = colors.value.surface.background.interactive.light
                )
            ),
            caution = DlsProgressIndicatorColorTokens(
                default = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.canvas,
                    trackColor = colors.value.signal.indicators.caution.light,
                    thumbColor = colors.value.surface.background.interactive.light
                ),
                disabled = DlsProgressIndicatorVariantColorTokens(
                    tickColor = colors.value.surface.background.neutral.base,
                    trackColor = colors.value.signal.indicators.caution.light,
                    thumbColor = colors.value.surface.background.interactive.light
                )
            ),
        ),
        sizes = DlsProgressIndicatorSizeTokens(
            circle = DlsProgressIndicatorCircularSizeTokens(
                radius = sizes.cornerRadii.medium
            ),
            line = DlsProgressIndicatorLinearSizeTokens(
                gab = sizes.controlSizes.small,
                thumbWidth = sizes.baseSizes.regular,
            ),
            padding = DlsProgressIndicatorPaddingSizeTokens(
                horizontal = sizes.spacing.medium,
            ),
            ticksLabelSpacing = sizes.insets.xSmall,
        ),
    )
