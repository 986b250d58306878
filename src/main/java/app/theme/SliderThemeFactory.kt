/*
 * Builds progress indicator tokens for five variants (on, off, success, error, warning), each with
 * a linear and a circular color set, plus one size set shared by all variants. In all ten color
 * sets the progressBar color is the light interactive background. Every linear set uses the canvas
 * color for its buffer, and circular buffers use neutral base except in the on variant, which uses
 * the disabled functional color. The track color is what sets the variants apart: primary base for
 * on, neutral base for off, and the light positive, critical and caution indicator shades for
 * success, error and warning.
 */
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
 * Within each variant the linear and circular sets share the same track and progressBar tokens, so
 * a change to either must be made in both sets for both shapes to follow. Sizes map circular
 * diameter to cornerRadii.medium, thickness to baseSizes.regular, linear height to
 * controlSizes.small, vertical padding to spacing.medium, and cornerRadius to insets.xSmall.
 */
internal fun sliderTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
): DlsProgressIndicatorTokens = DlsProgressIndicatorTokens(
        variants = DlsProgressColorVariantsTokens(
            on = DlsProgressIndicatorColorTokens(
                linear = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.canvas,
                    track = colors.value.primary.base,
                    progressBar = colors.value.surface.background.interactive.light
                ),
                circular = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.functional.disabled,
                    track = colors.value.primary.base,
                    progressBar = colors.value.surface.background.interactive.light
                )
            ),
            off = DlsProgressIndicatorColorTokens(
                linear = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.canvas,
                    track = colors.value.surface.background.neutral.base,
                    progressBar = colors.value.surface.background.interactive.light
                ),
                circular = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.neutral.base,
                    track = colors.value.surface.background.neutral.base,
                    progressBar = colors.value.surface.background.interactive.light
                )
            ),
            success = DlsProgressIndicatorColorTokens(
                linear = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.canvas,
                    track = colors.value.signal.indicators.positive.light,
                    progressBar = colors.value.surface.background.interactive.light
                ),
                circular = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.neutral.base,
                    track = colors.value.signal.indicators.positive.light,
                    progressBar = colors.value.surface.background.interactive.light
                )
            ),
            error = DlsProgressIndicatorColorTokens(
                linear = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.canvas,
                    track = colors.value.signal.indicators.critical.light,
                    progressBar = colors.value.surface.background.interactive.light
                ),
                circular = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.neutral.base,
                    track = colors.value.signal.indicators.critical.light,
                    progressBar = colors.value.surface.background.interactive.light
                )
            ),
            warning = DlsProgressIndicatorColorTokens(
                linear = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.canvas,
                    track = colors.value.signal.indicators.caution.light,
                    progressBar = colors.value.surface.background.interactive.light
                ),
                circular = DlsProgressIndicatorVariantColorTokens(
                    bufferProgressBar = colors.value.surface.background.neutral.base,
                    track = colors.value.signal.indicators.caution.light,
                    progressBar = colors.value.surface.background.interactive.light
                )
            ),
        ),
        size = DlsProgressIndicatorSizeTokens(
            circular = DlsProgressIndicatorCircularSizeTokens(
                diameter = sizes.cornerRadii.medium,
                thickness = sizes.baseSizes.regular,
            ),
            linear = DlsProgressIndicatorLinearSizeTokens(
                height = sizes.controlSizes.small,
            ),
            padding = DlsProgressIndicatorPaddingSizeTokens(
                vertical = sizes.spacing.medium,
            ),
            cornerRadius = sizes.insets.xSmall,
        ),
    )
