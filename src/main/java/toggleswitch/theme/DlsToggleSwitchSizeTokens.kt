package toggleswitch.theme

import w2.i_2

/**
 * border is private, so only this class can read it, yet it still counts in equals, hashCode and
 * copy.
 */
data class DlsToggleSwitchSizeTokens(
        val height: i_2,
        val width: i_2,
        val padding: i_2,
        val cornerRadius: i_2,
        private val border: i_2,
        val focus: FocusSizeTokens,
        val icon: IconStrokeSpec
)
