/*
 * Root of the progress-indicator tokens: colour variants plus sizes, supplied through tokensLocal.
 */
package filament.progressbar

internal data class DlsProgressIndicatorTokens(
    val variants: DlsProgressColorVariantsTokens,
    val size: DlsProgressIndicatorSizeTokens,
)
