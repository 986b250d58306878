/*
 * Root of the button token tree, joining colors, sizes and ChipTypography.
 */
package button

data class DlsButtonTokens(
    val color: DlsButtonColorTokens,
    val size: DlsButtonSizeTokens,
    val typography:ChipTypography
)
