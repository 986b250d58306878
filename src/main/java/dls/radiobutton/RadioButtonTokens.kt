/*
 * Bundles the color, size and typography token groups of a radio button.
 */
package dls.radiobutton

data class DlsRadioButtonTokens(
    val color: DlsRadioButtonColorTokens,
    val size: DlsRadioButtonSizeTokens,
    val typography: DlsRadioButtonTypographyTokens,
) {}
