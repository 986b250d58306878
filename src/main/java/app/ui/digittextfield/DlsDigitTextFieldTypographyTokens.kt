/*
 * Wraps a single TextStyle as the typography group of the digit field tokens.
 */
package app.ui.digittextfield

import androidx.compose.ui.text.TextStyle

data class DlsDigitTextFieldTypographyTokens(
  val inputValue: TextStyle,
)
