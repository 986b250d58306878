/*
 * Gives composables read-only access to the current theme tokens through the composition locals of
 * the defaults file, falling back to the defaults when no provider exists.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import app.theme.tokens.DlsColorTokens
import typography.TextStyles
import ui.tokens.DimensionTokens
import ui.tokens.SizeTokens

object DlsTheme {

    val colors: DlsColorTokens
        @Composable @ReadOnlyComposable
        get() = getColorsState().current

    val typography: TextStyles
        @Composable @ReadOnlyComposable
        get() = getTypographyState().current

    val sizes: SizeTokens
        @Composable @ReadOnlyComposable
        get() = getSizesState().current

    /**
     * dimension has no local of its own; it is read from the sizes local.
     */
    val dimension: DimensionTokens
        @Composable @ReadOnlyComposable
        get() = getSizesState().current.dimension


}
