package app.theme.tokens

/**
 * Indicator colours for each signal kind.
 */
data class DlsIndicatorColorSet(
    val positive: DlsIndicatorColors,
    val caution: DlsIndicatorColors,
    val critical: DlsIndicatorColors,
    val info: DlsIndicatorColors,
    val neutral: DlsIndicatorColors,
)
