/*
 * Joins the colour, size and typography groups into one digit field token set.
 */
package app.ui.digittextfield

data class DlsDigitTextFieldTokens(
  val color: DlsDigitTextFieldColorTokens,
  val size: DlsDigitTextFieldSizeTokens,
  val typography: DlsDigitTextFieldTypographyTokens,
)
