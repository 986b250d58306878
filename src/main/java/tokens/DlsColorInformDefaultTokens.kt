/*
 * Holds three plain inform colours, yellow, error and off, with no nested groups.
 */
package tokens

import androidx.compose.ui.graphics.Color

data class DlsColorInformDefaultTokens(
  val yellow: Color,
  val error: Color,
  val off: Color,
)
