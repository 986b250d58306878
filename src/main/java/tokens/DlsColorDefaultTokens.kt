package tokens

import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsColorPrimaryDefaultTokens
import app.theme.tokens.DlsColorOutlineDefaultTokens
import app.theme.tokens.DlsColorSurfaceDefaultTokens
import app.theme.tokens.DlsColorLabelDefaultTokens
import app.theme.tokens.DlsColorSignalTokens
import app.theme.tokens.DlsShadows

/**
 * disabledOpacity is a bare Float rather than an Color. No range is set on it here.
 */
data class DlsColorDefaultTokens(
  val none: Color,
  val primaryOn: DlsColorPrimaryDefaultTokens,
  val primaryOff: DlsColorPrimaryDefaultTokens,
  val container: DlsColorContainerDefaultTokens,
  val outline: DlsColorOutlineDefaultTokens,
  val surface: DlsColorSurfaceDefaultTokens,
  val text: DlsColorLabelDefaultTokens,
  val inform: DlsColorInformDefaultTokens,
  val exception: DlsColorExceptionDefaultTokens,
  val disabledOpacity: Float,
  val signal: DlsColorSignalTokens,
  val shadows: DlsShadows,
)
