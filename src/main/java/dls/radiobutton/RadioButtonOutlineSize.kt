package dls.radiobutton

import w2.i_2

/**
 * Outline width and gap, kept as a nested group of the size tokens.
 */
data class DlsRadioButtonOutlineSizeTokens(
    val width: i_2,
    val gap: i_2
)
