package app.ui.digittextfield

import androidx.compose.ui.unit.Dp

/**
 * All seven dimensions share the type Dp. The values are stored as given, with no range checks.
 */
data class DlsDigitTextFieldSizeTokens(
  val paddingLeft: Dp,
  val paddingRight: Dp,
  val radius: Dp,
  val border: Dp,
  val width: Dp,
  val height: Dp,
  val hSpacing: Dp,
)
