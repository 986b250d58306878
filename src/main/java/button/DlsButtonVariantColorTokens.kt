/*
 * Separate color sets for the default, hover and active states of one variant.
 */
package button

data class DlsButtonVariantColorTokens(
    val default: DlsButtonStateVariantColorTokens,
    val hover: DlsButtonStateVariantColorTokens,
    val active: DlsButtonStateVariantColorTokens
)
