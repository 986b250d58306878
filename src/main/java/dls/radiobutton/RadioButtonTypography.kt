package dls.radiobutton

import h2.r2_2

/**
 * Holds the single text style for the radio button.
 */
data class DlsRadioButtonTypographyTokens(val textStyle: r2_2)
