/*
 * Maps tokens to spinner tokens: the card background as the primary color, a circle built from
 * small spacing and 0.dp, and a fixed 8.dp that does not follow the size tokens.
 */
package app.theme

import app.theme.tokens.DlsColorTokens
import filament.spinner.DlsSpinnerCircleSizeTokens
import filament.spinner.DlsSpinnerColorTokens
import filament.spinner.DlsSpinnerSizeTokens
import filament.spinner.DlsSpinnerTokens
import ui.tokens.SizeTokens
import androidx.compose.ui.unit.dp

fun spinnerTheme(
    colors: DlsColorTokens,
    sizes: SizeTokens,
): DlsSpinnerTokens = DlsSpinnerTokens(
    colors = DlsSpinnerColorTokens(
        primary = colors.value.surface.background.card
    ),
    sizes = DlsSpinnerSizeTokens(
        DlsSpinnerCircleSizeTokens(sizes.spacing.small, 0.dp),
        8.dp
    )
)
