/*
 * Supplies list tokens through a composition local. Its fallback sets every color and dimension to
 * Unspecified and every text style to TextStyle.Default. Callers get the local from getLocalTokens
 * and provide real values above the list; readers with no provider above them get the fallback.
 */
package app.components.list

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

internal object DlsListTokensHolder {
    /**
     * With compositionLocalOf, a provider that changes the value recomposes only the readers of
     * that value. The factory runs only when no provider is found.
     */
    private val LocalDlsListTokens: ProvidableCompositionLocal<DlsListTokens> = compositionLocalOf {
        defaultTokens()
    }

    @JvmStatic
    fun getLocalTokens(): ProvidableCompositionLocal<DlsListTokens> = LocalDlsListTokens

    private fun defaultTokens(): DlsListTokens = DefaultDlsListTokens

    /**
     * This is declared after the local. That order works because the factory runs only when the
     * local is read, after the object has initialized.
     */
    private val DefaultDlsListTokens: DlsListTokens =
        DlsListTokens(
            color =
                DlsListColorTokens(
                    background = Color.Unspecified,
                    border = Color.Unspecified,
                    header = Color.Unspecified,
                    headlineIcon = Color.Unspecified,
                    overline = Color.Unspecified,
                    supportingText = Color.Unspecified,
                ),
            size =
                DlsListSizeTokens(
                    padding =
                        DlsListSizePaddingTokens(
                            vertical = Dp.Unspecified,
                        ),
                    horizontalGap = Dp.Unspecified,
                    cornerRadius = Dp.Unspecified,
                ),
            typography =
                DlsListTypographyTokens(
                    header = TextStyle.Default,
                    headline = TextStyle.Default,
                    overline = TextStyle.Default,
                    supportingText = TextStyle.Default,
                ),
        )
}
