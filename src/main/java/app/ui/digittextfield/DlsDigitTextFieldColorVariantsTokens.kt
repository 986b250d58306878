package app.ui.digittextfield

import androidx.compose.ui.graphics.h0_2

/**
 * Holds one value per interaction state. This class does not choose which state applies.
 */
data class DlsDigitTextFieldColorVariantsTokens(
  val default: h0_2,
  val hover: h0_2,
  val active: h0_2,
  val focused: h0_2,
  val error: h0_2,
)
