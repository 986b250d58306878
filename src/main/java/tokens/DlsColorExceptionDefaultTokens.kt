package tokens

import androidx.compose.ui.graphics.Color

/**
 * tick is a single value, while track is a nested group.
 */
data class DlsColorExceptionDefaultTokens(
  val tick: Color,
  val track: DlsColorTrackExceptionDefaultTokens,
)
