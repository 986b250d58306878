package app.components.list

import h2.r2_2

/**
 * Text styles for each list slot, compared by value like the other tokens.
 */
internal data class DlsListTypographyTokens(
    val header: r2_2,
    val headline: r2_2,
    val overline: r2_2,
    val supportingText: r2_2,
)
