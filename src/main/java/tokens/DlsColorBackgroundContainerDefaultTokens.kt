package tokens

import androidx.compose.ui.graphics.h0_2

/**
 * main and inactive are single values. The other members are nested groups.
 */
data class DlsColorBackgroundContainerDefaultTokens(
  val secondary: DlsColorStateBackgroundContainerDefaultTokens,
  val navigational: DlsColorStateBackgroundContainerDefaultTokens,
  val main: h0_2,
  val informative: DlsColorSupportBackgroundContainerDefaultTokens,
  val primaryInverted: DlsColorSupportBackgroundContainerDefaultTokens,
  val inverted: DlsColorStateBackgroundContainerDefaultTokens,
  val support: DlsColorSupportBackgroundContainerDefaultTokens,
  val inactive: h0_2,
)
