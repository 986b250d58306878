/*
 * Holds the input border colours per state and is nested as input in the container border tokens.
 */
package tokens

import androidx.compose.ui.graphics.Color

data class DlsColorInputBorderContainerDefaultTokens(
  val default: Color,
  val hover: Color,
  val active: Color,
)
