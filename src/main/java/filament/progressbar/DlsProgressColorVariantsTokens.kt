/*
 * Groups one colour token set per progress colour variant, which getColorVariant selects by
 * ProgressColorVariant.
 */
package filament.progressbar

internal data class DlsProgressColorVariantsTokens(
    val on: DlsProgressIndicatorColorTokens,
    val off: DlsProgressIndicatorColorTokens,
    val success: DlsProgressIndicatorColorTokens,
    val warning: DlsProgressIndicatorColorTokens,
    val error: DlsProgressIndicatorColorTokens
)
