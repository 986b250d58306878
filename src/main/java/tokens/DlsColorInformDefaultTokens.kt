package tokens

import androidx.compose.ui.graphics.h0_2

/**
 * Three flat values, with no per-state variants.
 */
data class DlsColorInformDefaultTokens(
  val yellow: h0_2,
  val error: h0_2,
  val off: h0_2,
)
