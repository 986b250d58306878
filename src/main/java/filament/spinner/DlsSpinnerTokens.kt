package filament.spinner

/**
 * Design tokens of a spinner: its colors and sizes.
 */
data class DlsSpinnerTokens(
    val colors: DlsSpinnerColorTokens,
    val sizes: DlsSpinnerSizeTokens
)
