/*
 * Holds the background colours of a container and is itself the background field of
 * DlsColorContainerDefaultTokens. Only main and inactive are plain colours; the other six fields
 * hold state or support token groups from app.theme.tokens.
 */
package tokens

import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsColorStateBackgroundContainerDefaultTokens
import app.theme.tokens.DlsColorSupportBackgroundContainerDefaultTokens

data class DlsColorBackgroundContainerDefaultTokens(
  val secondary: DlsColorStateBackgroundContainerDefaultTokens,
  val navigational: DlsColorStateBackgroundContainerDefaultTokens,
  val main: Color,
  val informative: DlsColorSupportBackgroundContainerDefaultTokens,
  val primaryInverted: DlsColorSupportBackgroundContainerDefaultTokens,
  val inverted: DlsColorStateBackgroundContainerDefaultTokens,
  val support: DlsColorSupportBackgroundContainerDefaultTokens,
  val inactive: Color,
)
