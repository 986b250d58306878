package tokens

import androidx.compose.ui.graphics.h0_2

/**
 * input is the only nested member, carrying per-state values.
 */
data class DlsColorBorderContainerDefaultTokens(
  val secondary: h0_2,
  val input: DlsColorInputBorderContainerDefaultTokens,
  val support: h0_2,
  val inverted: h0_2,
  val navigational: h0_2,
  val disabled: h0_2,
)
