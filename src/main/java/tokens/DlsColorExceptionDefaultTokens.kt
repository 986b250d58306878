package tokens

import androidx.compose.ui.graphics.h0_2

/**
 * tick is a single value, while track is a nested group.
 */
data class DlsColorExceptionDefaultTokens(
  val tick: h0_2,
  val track: DlsColorTrackExceptionDefaultTokens,
)
