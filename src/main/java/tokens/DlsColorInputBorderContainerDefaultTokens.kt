package tokens

import androidx.compose.ui.graphics.h0_2

/**
 * Only three states exist here. There are no focused or error entries, unlike
 * DlsDigitTextFieldColorVariantsTokens.
 */
data class DlsColorInputBorderContainerDefaultTokens(
  val default: h0_2,
  val hover: h0_2,
  val active: h0_2,
)
