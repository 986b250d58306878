/*
 * Groups one DlsButtonVariantColorTokens for each of five button variants within a single context.
 */
package button

data class DlsButtonContextColorTokens(
    val primary: DlsButtonVariantColorTokens,
    val secondary: DlsButtonVariantColorTokens,
    val tertiary: DlsButtonVariantColorTokens,
    val emphasis: DlsButtonVariantColorTokens,
    val outline: DlsButtonVariantColorTokens
)
