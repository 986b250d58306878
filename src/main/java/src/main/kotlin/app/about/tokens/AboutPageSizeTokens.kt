package app.about.tokens

import w2.i_2

/**
 * Spacing tokens for the about page. All three fields share one type and are passed positionally
 * or by name, so swapping them compiles without error.
 */
data class AboutPageSizeTokens(
    val gap: i_2,
    val secondaryGap: i_2,
    val iconAndTextGap: i_2
) {
    override fun toString(): String {
        return "DlsAboutPageSizeTokens(gap=$gap, secondaryGap=$secondaryGap, iconAndTextGap=$iconAndTextGap)"
    }
}
