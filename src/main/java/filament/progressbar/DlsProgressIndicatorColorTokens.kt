/*
 * Holds separate colour sets for the linear and circular indicator styles.
 */
package filament.progressbar

internal data class DlsProgressIndicatorColorTokens(
    val linear: DlsProgressIndicatorVariantColorTokens,
    val circular: DlsProgressIndicatorVariantColorTokens,
)
