package app.ui.digittextfield

import h2.r2_2

/**
 * A single text style, applied to the entered value.
 */
data class DlsDigitTextFieldTypographyTokens(
  val inputValue: r2_2,
)
