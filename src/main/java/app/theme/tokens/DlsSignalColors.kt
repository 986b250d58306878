package app.theme.tokens

/**
 * Colours of messages and indicators that tell information, success and critical states apart.
 */
data class DlsSignalColors(
    val info: DlsSignalStatusColors,
    val success: DlsSignalStatusColors,
    val critical: DlsSignalStatusColors,
    val indicators: DlsIndicatorColorSet,
)
