package dls.radiobutton

import w2.i_2

/**
 * Radio button dimensions; outline dimensions are grouped in their own type.
 */
data class DlsRadioButtonSizeTokens(
    val height: i_2,
    val width: i_2,
    val cornerRadius: i_2,
    val dot: i_2,
    val border: i_2,
    val gap: i_2,
    val outline: DlsRadioButtonOutlineSizeTokens,
)
