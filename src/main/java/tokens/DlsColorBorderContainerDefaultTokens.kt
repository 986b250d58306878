/*
 * Holds the container border colours: five plain colours plus a nested group for input borders.
 */
package tokens

import androidx.compose.ui.graphics.Color

data class DlsColorBorderContainerDefaultTokens(
  val secondary: Color,
  val input: DlsColorInputBorderContainerDefaultTokens,
  val support: Color,
  val inverted: Color,
  val navigational: Color,
  val disabled: Color,
)
