/*
 * Bundles text-field colour, size and typography tokens into one value.
 */
package textfield

internal data class DlsTextFieldTokens(
    val color: DlsTextFieldColorTokens,
    val size: DlsTextFieldSizeTokens,
    val typography: DlsTextFieldTypographyTokens
)
