/*
 * Groups the background, border and label colour sets of the digit field into one value.
 */
package app.ui.digittextfield

data class DlsDigitTextFieldColorTokens(
  val background: DlsDigitTextFieldColorVariantsTokens,
  val border: DlsDigitTextFieldColorVariantsTokens,
  val label: DlsDigitTextFieldColorVariantsTokens,
)
