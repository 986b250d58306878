/*
 * Holds one Color per state: default, hover, active, focused and error.
 */
package app.ui.digittextfield

import androidx.compose.ui.graphics.Color

data class DlsDigitTextFieldColorVariantsTokens(
  val default: Color,
  val hover: Color,
  val active: Color,
  val focused: Color,
  val error: Color,
)
