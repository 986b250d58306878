package app.dls.badge

import h2.r2_2

/**
 * Badge typography, held as a single text style value.
 */
data class DlsBadgeTypographyTokens(
    val textStyle: r2_2,
)
