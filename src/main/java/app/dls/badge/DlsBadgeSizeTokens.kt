package app.dls.badge

import w2.i_2

/**
 * Dot size, corner radius and padding on each side of a badge.
 */
data class DlsBadgeSizeTokens(
    val dotSize: i_2,
    val radiusSize: i_2,
    val paddingLeft: i_2,
    val paddingRight: i_2,
    val paddingTop: i_2,
    val paddingBottom: i_2,
)
