package tokens

import androidx.compose.ui.graphics.Color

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
