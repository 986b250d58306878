package app.ui.digittextfield

import w2.i_2

/**
 * All seven dimensions share the type i_2. The values are stored as given, with no range checks.
 */
data class DlsDigitTextFieldSizeTokens(
  val paddingLeft: i_2,
  val paddingRight: i_2,
  val radius: i_2,
  val border: i_2,
  val width: i_2,
  val height: i_2,
  val hSpacing: i_2,
)
