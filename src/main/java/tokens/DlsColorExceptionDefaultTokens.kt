/*
 * Holds the exception colours: one tick Color plus a separate token group for the track.
 */
package tokens

import androidx.compose.ui.graphics.Color
import app.theme.tokens.DlsColorTrackExceptionDefaultTokens

data class DlsColorExceptionDefaultTokens(
  val tick: Color,
  val track: DlsColorTrackExceptionDefaultTokens,
)
