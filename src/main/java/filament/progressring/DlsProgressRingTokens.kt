package filament.progressring

import app.theme.tokens.ColorInformTokens

/**
 * Design tokens of a progress ring: its colors and sizes.
 */
data class DlsProgressRingTokens(
    val colors: ColorInformTokens,
    val size: DlsProgressRingSizeTokens
)
